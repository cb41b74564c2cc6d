/*
 * Runs one server-side RPC session. It registers handlers for initialize and the initialized
 * notification, plus logging set-level when the server declares logging, and it refuses methods
 * whose capability is missing. Methods needing client features are checked against the client
 * capabilities in p, which starts null and can be swapped atomically through stateUpdater.
 * Notifications and request handlers are checked against the server capabilities taken from the
 * options. Each failed check throws IllegalStateException, unlisted methods pass, sessions compare
 * equal by their random sessionId, and close hands off to onClose.
 */
package app.dispatch2

import app.auth.NotificationCallback
import app.ids.IdGenerator
import app.protocol.coroutines.RpcProtocol
import app.sse.SessionOptions
import io.modelcontextprotocol.kotlin.sdk.types.Method
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import protocol.ClientFeatures
import protocol.ServerFeatures
import protocol.SessionTransport

public class ScanController(
   public val transport: SessionTransport,
   options: SessionOptions,
   public val label: String
) : RpcProtocol(options) {

   /**
    * Generated once per instance; equals and hashCode read only this value, so two controllers
    * with the same id count as the same session whatever their transport.
    */
   public val sessionId: String = IdGenerator.newId().toString()
   public val strategy: IndexedLambda = IndexedLambda(10)
   /**
    * Invoked by close after its log entry; replace it to run cleanup when the session closes.
    */
   public var onClose: () -> Unit = IndexedLambda(10)

   // Capabilities reported by the client; null while unknown. Looked up by name by [stateUpdater].
   @Volatile
   @JvmField
   public var p: Any? = null

   /**
    * Cast once during construction, so options whose capabilities are not ServerFeatures make the
    * constructor throw ClassCastException.
    */
   public val serverCapabilities: ServerFeatures = options.capabilities as ServerFeatures

   init {
      setRequestHandler(Method.Defined.Initialize, SessionRequestHandler(this, null, 0))
      setNotificationHandler(Method.Defined.NotificationsInitialized, NotificationCallback(this, 4))
      // LoggingSetLevel gets a handler only when the server declares logging; otherwise no handler
      // is registered for it here.
      if ((options.capabilities as ServerFeatures).logging != null) {
         setRequestHandler(Method.Defined.LoggingSetLevel, SessionRequestHandler(this, null, 1))
      }
   }

   public val helper: ChatStatusInfo = ChatStatusInfo()

   public override fun hashCode(): Int {
      return sessionId.hashCode()
   }

   /**
    * Checks only sampling, roots, elicitation and the four task methods; every other method
    * returns without a check. While p is null, each of these checked methods throws.
    */
   public override fun assertCapabilityForMethod(method: Method) {
      val logger = SessionLoggers.logger
      logger.info(NotificationLogMessage(method, 0))
      if (method == Method.Defined.SamplingCreateMessage) {
         if ((p as ClientFeatures?)?.sampling == null) {
            logger.error(IndexedLambda(6))
            throw IllegalStateException("Client does not support sampling (required for ${method.value})")
         }
      } else if (method == Method.Defined.RootsList) {
         if ((p as ClientFeatures?)?.roots == null) {
            logger.error(IndexedLambda(7))
            throw IllegalStateException("Client does not support listing roots (required for ${method.value})")
         }
      } else if (method == Method.Defined.ElicitationCreate) {
         if ((p as ClientFeatures?)?.elicitation == null) {
            logger.error(IndexedLambda(8))
            throw IllegalStateException("Client does not support elicitation (required for ${method.value})")
         }
      } else if (method == Method.Defined.TasksGet || method == Method.Defined.TasksResult ||
         method == Method.Defined.TasksList || method == Method.Defined.TasksCancel
      ) {
         // TasksList also needs tasks.list and TasksCancel also needs tasks.cancel, while TasksGet
         // and TasksResult need only tasks to be present. For example, with tasks set but list
         // null, TasksGet passes and TasksList throws.
         val tasks = (p as ClientFeatures?)?.tasks
         if (tasks != null) {
            if (method == Method.Defined.TasksList) {
               if (tasks.list == null) {
                  throw IllegalStateException("Client does not support listing tasks (required for ${method.value})")
               }
               return
            }
            if (method == Method.Defined.TasksCancel && tasks.cancel == null) {
               throw IllegalStateException("Client does not support cancelling tasks (required for ${method.value})")
            }
            return
         }
         throw IllegalStateException("Client does not support tasks (required for ${method.value})")
      }
   }

   /**
    * Message notifications need logging, the two resource notifications need resources, tool and
    * prompt list changes need tools and prompts, and task status needs tasks; any other
    * notification passes.
    */
   public override fun assertNotificationCapability(method: Method) {
      val logger = SessionLoggers.logger
      logger.info(NotificationLogMessage(method, 1))
      val capabilities = serverCapabilities
      if (method == Method.Defined.NotificationsMessage) {
         if (capabilities.logging == null) {
            logger.error(IndexedLambda(3))
            throw IllegalStateException("Server does not support logging (required for ${method.value})")
         }
      } else if (method != Method.Defined.NotificationsResourcesUpdated &&
         method != Method.Defined.NotificationsResourcesListChanged
      ) {
         if (method == Method.Defined.NotificationsToolsListChanged) {
            if (capabilities.tools == null) {
               throw IllegalStateException("Server does not support notifying of tool list changes (required for ${method.value})")
            }
         } else if (method == Method.Defined.NotificationsPromptsListChanged) {
            if (capabilities.prompts == null) {
               throw IllegalStateException("Server does not support notifying of prompt list changes (required for ${method.value})")
            }
         } else if (method == Method.Defined.NotificationsTasksStatus && capabilities.tasks == null) {
            throw IllegalStateException("Server does not support tasks (required for ${method.value})")
         }
      } else if (capabilities.resources == null) {
         throw IllegalStateException("Server does not support notifying about resources (required for ${method.value})")
      }
   }

   /**
    * Sampling is looked up as the key "sampling" in the experimental map rather than in a field of
    * its own. Prompts get and list need prompts, the five resource methods need resources, and
    * tools call and list need tools. Methods not named here pass.
    */
   public override fun assertRequestHandler(method: Method) {
      val logger = SessionLoggers.logger
      logger.info(NotificationLogMessage(method, 2))
      val capabilities = serverCapabilities
      if (method == Method.Defined.SamplingCreateMessage) {
         if (capabilities.experimental?.get("sampling") == null) {
            logger.error(IndexedLambda(9))
            throw IllegalStateException("Server does not support sampling (required for $method)")
         }
      } else if (method == Method.Defined.LoggingSetLevel) {
         if (capabilities.logging == null) {
            logger.error(NotificationLogMessage(method, 3))
            throw IllegalStateException("Server does not support logging (required for $method)")
         }
      } else if (method != Method.Defined.PromptsGet && method != Method.Defined.PromptsList) {
         if (method != Method.Defined.ResourcesList &&
            method != Method.Defined.ResourcesTemplatesList &&
            method != Method.Defined.ResourcesRead &&
            method != Method.Defined.ResourcesSubscribe &&
            method != Method.Defined.ResourcesUnsubscribe
         ) {
            if ((method == Method.Defined.ToolsCall || method == Method.Defined.ToolsList) &&
               capabilities.tools == null
            ) {
               throw IllegalStateException("Server does not support tools (required for $method)")
            }
         } else if (capabilities.resources == null) {
            throw IllegalStateException("Server does not support resources (required for $method)")
         }
      } else if (capabilities.prompts == null) {
         throw IllegalStateException("Server does not support prompts (required for $method)")
      }
   }

   /**
    * Logs first, then runs whatever onClose holds at that moment.
    */
   public override fun close() {
      SessionLoggers.logger.warn(IndexedLambda(4))
      onClose.invoke()
   }

   /**
    * Matches hashCode, which also reads only sessionId, so controllers behave consistently as map
    * keys and set members.
    */
   public override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else if (other !is ScanController) {
         return false
      } else {
         return sessionId == other.sessionId
      }
   }

   /**
    * AtomicReferenceFieldUpdater finds p by name and needs it volatile and typed Any?, so renaming
    * or retyping p makes this companion fail to initialize.
    */
   public companion object {
      @JvmField
      public val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
         ScanController::class.java, Any::class.java, "p"
      )
   }
}
