package app.adapter;

/**
 * Item点击监听器
 */
public interface ItemClickListener {

    /**
     * Item点击事件回调
     *
     * @param item 被点击的数据项
     * @param position 被点击项的位置
     */
    void onItemClick(Object item, int position);
}
