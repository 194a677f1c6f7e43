package garnevex.de.sweltweit.base_ui.cell;

/**
 * This interface marks classes that can be editable in tables.
 */
public interface EditableCell {
	void setChecked(boolean selected);

	void setOnCheckedChanged(OnCheckedChanged onCheckedChanged);
	/**
	 * Receives check changes; EditableListAdapter sets a new one on every bind.
	 */
	interface OnCheckedChanged{
		void onCheckedChanged(boolean checked);
	}

	void setEditing(boolean editing);

	boolean isChecked();

	boolean isEditing();
}
