// Stand-in for antistatic.spinnerwheel.OnWheelChangedListener of android-spinnerwheel, which is not
// served by any Maven registry.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
