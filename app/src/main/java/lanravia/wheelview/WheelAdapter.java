package lanravia.wheelview;

/**
 * The items of a {@link WheelView}.
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);
}
