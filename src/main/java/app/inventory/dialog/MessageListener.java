/*
 * Callback contract for a component that can show a text message and hide its progress indicator.
 */
package app.inventory.dialog;

public interface MessageListener {
	public void showMessage(String message);
	public void hideProgress();
}
