/*
 * Callback contract reporting confirmation and the current list of selected node ids.
 */
package app.inventory.dialog;

import java.util.List;

public interface SelectionListener {
	 void onConfirmed();
	 public void onSelectionChanged(List<String> selectedNodes);
}
