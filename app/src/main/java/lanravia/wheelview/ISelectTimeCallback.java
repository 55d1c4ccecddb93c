package lanravia.wheelview;

/**
 * Told whenever the user settles a date or time wheel on another item.
 */
public interface ISelectTimeCallback {

    void onTimeSelectChanged();
}
