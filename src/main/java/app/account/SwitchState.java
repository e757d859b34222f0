/*
 * Holds one static on/off flag; the singleton's getter and setter both read and write that shared
 * field.
 */
package app.account;

public final class SwitchState {

   public static boolean enabled;

   public static final SwitchState instance;

   public final boolean getEnabled() {
      return enabled;
   }

   public final void setEnabled(boolean flag) {
      enabled = flag;
   }

   static {
      instance = new SwitchState();
   }
}
