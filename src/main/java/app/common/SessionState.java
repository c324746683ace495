/*
 * Keeps one boolean under the key efgh in the app's default preferences: setFlag and resetFlag
 * write it synchronously, and isFlagSet reads it as false when it is unset.
 */
package app.common;

import com.welvibex.retailexperienceapp.application.SERetailApp;

public class SessionState
{
  public static void resetFlag()
  {
    PrefsHelper.saveBooleanImmediately(SERetailApp.getAppContext(), "efgh", false);
  }

  public static boolean isFlagSet()
  {
    return PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "efgh", Boolean.valueOf(false)).booleanValue();
  }

  public static void setFlag()
  {
    PrefsHelper.saveBooleanImmediately(SERetailApp.getAppContext(), "efgh", true);
  }
}
