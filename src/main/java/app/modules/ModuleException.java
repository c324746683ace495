package app.modules;

/**
 * Thrown when there is an error in a module.
 */
public class ModuleException extends app.error.ModuleException {

    /**
     * Passes message, module name and cause unchanged to the app.error base class.
     */
    public ModuleException(String message, String moduleName, Throwable throwable) {
        super(message, moduleName, throwable);
    }
}
