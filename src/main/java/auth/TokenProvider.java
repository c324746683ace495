package auth;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * An interface for a source of tokens.
 */
@KeepForSdk
public interface TokenProvider {

  /**
   * A listener registered through {@link #addListener}.
   */
  @KeepForSdk
  interface TokenListener {
  }

  /**
   * Returns the current token.
   */
  @KeepForSdk
  String getToken();

  /**
   * Returns a task which completes with a token.
   */
  @KeepForSdk
  Task<String> getTokenTask();

  /** Adds a listener. */
  @KeepForSdk
  void addListener(TokenListener listener);
}
