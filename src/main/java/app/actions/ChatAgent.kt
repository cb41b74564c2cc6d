package app.actions

/** What the chat engine's factory makes for a chat: the agent that runs the jobs the tools ask for. */
interface ChatAgent
