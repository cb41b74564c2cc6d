package app.chat.ui

/** The chat's view model as the chat's actions ([ChatActionRunner]) take it. */
class ViewModelHolder(@JvmField val viewModel: ChatViewModel)
