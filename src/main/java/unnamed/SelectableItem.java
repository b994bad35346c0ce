/*
 * An item with a display name and a checked state that can be set.
 */
package unnamed;

public abstract interface SelectableItem
{
  public abstract String getName();

  public abstract boolean isChecked();

  public abstract void setChecked(boolean paramBoolean);
}
