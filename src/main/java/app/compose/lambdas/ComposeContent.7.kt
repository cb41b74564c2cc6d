package app.compose.lambdas

import F.X_2
import F.q_2
import app.chat.context.ChatContextProvider
import app.dispatch3.DeferredAction
import app.localization3.Config
import app.media.picker.CompletionHandler
import app.processing.ProcessingController
import app.service.ProcessingController as ServiceProcessingController
import app.service.dialog.StatusDismissAction
import app.service.dialog.StatusRecomposeAction
import app.theme2.ThemeManager
import app.ui.buttons.AppButtons
import app.ui.mediapicker.MediaHelper
import app.ui.values.Dimens
import app.ui.visibility.VisibilityRecomposeAction
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import g0.G0_2
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Renders one of two status dialogs or a visibility gate, depending on which method is called.
 * `kind` picks the controller type: 0 means `state` holds an app.processing ProcessingController,
 * and any other value means an app.service one. `content` is read as AppButtons by the two dialog
 * methods and as a G0_2 holding a Boolean by renderIfVisible, so one instance serves either the
 * dialogs or the gate, not both. A mismatch fails with ClassCastException at the cast.
 */
class ComposeContent : Eg.c_2, Eg.e_2 {
  @JvmField
  var kind: Int = 0

  @JvmField
  var state: Any? = null

  @JvmField
  var content: Any? = null

  /**
   * Always passes DELEGATE_FIELD as the kind, so callers cannot ask for another.
   */
  override fun d(container: Eg.y_2?, proto: app.proto.C_2): List<Any?> =
    loadPropertyAnnotations(container, proto, kg.c_2.DELEGATE_FIELD)

  /**
   * Draws a column with a report button and a dismiss button, but only while the status counts as
   * a failure. Both branches build the same layout. They differ in the controller type, the source
   * of the dialog modifier and the handler classes.
   */
  fun renderFailedState(composer: g0.n_2?, changed: Int) {
    val topStart = s0.c_2.a
    val modifierCompanion = s0.o_2.e
    val centerHorizontally = s0.c_2.j
    val empty = g0.m_2.a
    when (this.kind) {
      0 -> {
        // Throws ClassCastException if state is not an app.processing ProcessingController, so
        // kind 0 and the controller type must agree.
        val processingController = this.state as ProcessingController
        val composer = composer as g0.r
        composer.Z(1392660900)
        // Worked value: with changed 0, dirty is 4 when composer.i(this) is true and 2 when it is
        // false. The check below then gets (0, true) for 4, and (0, false) for 2, because 2 and 3
        // equals 2.
        val dirty = changed or (if (composer.i(this)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing failed
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow as MutableStateFlow<Status>, composer).value as Status
          // Any other status returns here, before setInProgress(false) and before the first b0, so
          // no box is left without its q(true). This path registers code 2, while the normal end
          // of the branch registers 3.
          if (status != Status.FAILED) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = RecomposeAction(this, changed, 2)
            }
            return
          }

          // Runs on every pass that reaches this point while the status stays FAILED, not only on
          // the first one.
          ProcessingController.setInProgress(false)
          val rememberViewBounds = CompletionHandler.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          // Spacing between the two button boxes comes from Dimens.dialogSpacing, and children are
          // centered horizontally.
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          // s2.c_2.t runs only when composer.S is true or composer.L() differs from the hash read
          // above. The same rule applies to each box below.
          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Report button
          val button = this.content as AppButtons
          val reportText = Config.localizedStrings().reportIssue

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          // A new ChatContextProvider is built only when composer.i(this) is true or composer.L()
          // returned the same object as `empty`. Otherwise the earlier value from composer.L() is
          // used as the click handler unchanged.
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            val handler = ChatContextProvider(
              this,
              3,
            )
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            reportText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          // b0 is called three times in this branch and q(true) three times. This q(true) follows
          // the report button's box, and the two at the end follow the dismiss box and the column.
          // Keep the counts equal and in this order when adding or removing a box.
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            val handler2 = DismissAction(
              this,
              1,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          // These two q(true) calls pair with the b0 for the dismiss box and then the b0 for the
          // column.
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        // Reached both after drawing and after composer.R(). Registers code 3 with the original
        // changed value, not dirty.
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = RecomposeAction(this, changed, 3)
      }
      else -> {
        val processingController = this.state as ServiceProcessingController
        val composer = composer as g0.r
        composer.Z(723551632)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing failed or the file is too large
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow, composer).value as Status
          // This branch opens the dialog for two statuses, FAILED and FILE_SIZE_TOO_LARGE, while
          // the kind 0 branch accepts only FAILED. Other statuses return with code 17, and the
          // normal end registers 18.
          if (status != Status.FAILED && status != Status.FILE_SIZE_TOO_LARGE) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = StatusRecomposeAction(this, changed, 17)
            }
            return
          }

          // Runs for both FILE_SIZE_TOO_LARGE and FAILED, on every pass through this point.
          ServiceProcessingController.setInProgress(false)
          // Bounds come from MediaHelper here, where the kind 0 branch uses CompletionHandler.
          val rememberViewBounds = MediaHelper.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Report button
          val button = this.content as AppButtons
          val reportText = Config.localizedStrings().reportIssue

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          // Follows the same reuse rule as the kind 0 branch, with DeferredAction code 28 in place
          // of ChatContextProvider code 3.
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            val handler = DeferredAction(
              this,
              28,
            )
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            reportText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            // StatusDismissAction code 3 serves this dialog, and the cancelled dialog uses code 4.
            val handler2 = StatusDismissAction(
              this,
              3,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = StatusRecomposeAction(
          this,
          changed,
          18,
        )
      }
    }
  }

  /**
   * Uses the same layout as renderFailedState, but shows only for CANCELED, with a contact-us
   * button in place of the report button. Both branches check this one status, with no extra
   * status on the app.service side.
   */
  fun renderCancelledState(composer: g0.n_2?, changed: Int) {
    val topStart = s0.c_2.a
    val modifierCompanion = s0.o_2.e
    val centerHorizontally = s0.c_2.j
    val empty = g0.m_2.a
    when (this.kind) {
      0 -> {
        val processingController = this.state as ProcessingController
        val composer = composer as g0.r
        composer.Z(1456951680)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing was cancelled
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow as MutableStateFlow<Status>, composer).value as Status
          // Other statuses return with code 17, before setInProgress(false) and before the first
          // b0. The normal end registers code 1.
          if (status != Status.CANCELED) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = RecomposeAction(this, changed, 17)
            }
            return
          }

          ProcessingController.setInProgress(false)
          val rememberViewBounds = CompletionHandler.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Contact Us button
          val button = this.content as AppButtons
          val contactUsText = Config.localizedStrings().contactUs

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          // ChatContextProvider code 4 here versus code 3 in the failed dialog; the reuse rule is
          // the same.
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            val handler = ChatContextProvider(this, 4)
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            contactUsText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            // DismissAction code 0 here, and code 1 in the failed dialog.
            val handler2 = DismissAction(
              this,
              0,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = RecomposeAction(
          this,
          changed,
          1,
        )
      }
      else -> {
        val processingController = this.state as ServiceProcessingController
        val composer = composer as g0.r
        composer.Z(-1888680852)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing was cancelled
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow, composer).value as Status
          // The early return registers StatusRecomposeAction code 19, while the end of this branch
          // registers code 1.
          if (status != Status.CANCELED) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = StatusRecomposeAction(this, changed, 19)
            }
            return
          }

          ServiceProcessingController.setInProgress(false)
          val rememberViewBounds = MediaHelper.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Contact Us button
          val button = this.content as AppButtons
          val contactUsText = Config.localizedStrings().contactUs

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            // DeferredAction code 29 here, and code 28 in the failed dialog.
            val handler = DeferredAction(
              this,
              29,
            )
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            contactUsText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            val handler2 = StatusDismissAction(
              this,
              4,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = StatusRecomposeAction(
          this,
          changed,
          1,
        )
      }
    }
  }

  /**
   * Calls renderCounter only while the Boolean in content is true. When it is false, the method
   * returns after registering VisibilityRecomposeAction code 0; the other paths register code 1.
   */
  fun renderIfVisible(composer: g0.n_2?, changed: Int) {
    val composer = composer as g0.r
    composer.Z(675123843)
    val dirty = (if (composer.i(this)) 4 else 2) or changed
    if (composer.O(dirty and 1, (dirty and 3) != 2)) {
      // content must be a G0_2 whose value is a non-null Boolean; a null value or another type
      // fails the cast.
      if (!((this.content as G0_2).value as Boolean)) {
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = VisibilityRecomposeAction(this, changed, 0)
        return
      }
      // Only bits 1 to 3 of dirty are passed on, because 0x0E drops bit 0. For example, dirty 5
      // becomes 4, and dirty 2 stays 2.
      renderCounter(composer, dirty and 0x0E)
    } else {
      composer.R()
    }
    val scopeUpdate = composer.s()
    if (scopeUpdate == null) return
    scopeUpdate.d = VisibilityRecomposeAction(this, changed, 1)
  }
}
