/*
 * One-second throttle: isThrottled accepts a call and stores its time in lastCallTime, and
 * createHelper wraps this same instance.
 */
package app.noise;

import ui.ClickGuardHelper;

public final class ClickGuard {
   public final int mode;
   public long lastCallTime;

   /**
    * lastCallTime starts at 0 in every constructor, so the first call is accepted.
    */
   public ClickGuard() {
      this.mode = 4;
      this.lastCallTime = 0L;
   }

   public ClickGuard(int mode) {
      this.mode = mode;
   }

   public ClickGuard(boolean flag) {
      this.mode = 4;
   }

   public ClickGuardHelper createHelper() {
      return new ClickGuardHelper(this);
   }

   // Returns true when called again within a second of the last accepted call.
   public boolean isThrottled() {
      int mode = this.mode;
      switch(mode) {
      case 0: {
         long now = System.currentTimeMillis();
         // Rejected calls leave lastCallTime alone: after a call accepted at 5000, calls at 5600
         // and 5999 are rejected and one at 6000 is accepted; every branch applies this same rule.
         if (now - this.lastCallTime < 1000L) {
            return true;
         }
         this.lastCallTime = now;
         return false;
      }
      case 3: {
         long now = System.currentTimeMillis();
         if (now - this.lastCallTime < 1000L) {
            return true;
         }
         this.lastCallTime = now;
         return false;
      }
      default: {
         long now = System.currentTimeMillis();
         if (now - this.lastCallTime < 1000L) {
            return true;
         }
         this.lastCallTime = now;
         return false;
      }
      }
   }
}
