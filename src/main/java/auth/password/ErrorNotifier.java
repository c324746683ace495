package auth.password;

/**
 * Holds a single static method that leaves its arguments untouched.
 */
public final class ErrorNotifier {
    // Does nothing with the listener or the message.
    public static void notifyError(ForgotPasswordViewModel.ResetErrorListener listener, String msg) {
    }
}
