package hoq.core;

/**
 * 基本模型接口
 * 
 */
public interface IModelBase {

    /**
     * 获取键值
     * 
     * @return 键
     */
    int getId();

    /**
     * 设置键值
     * 
     * @param id 键
     */
    void setId(int id);

    /**
     * 携带标签值对象
     * 
     * @return 数据
     */
    Object getTag();

    /**
     * 设置携带标签值
     * 
     * @param tag 数据
     */
    void setTag(Object tag);

    /**
     * 是否选中
     * 
     * @return 选中
     */
    boolean isSelected();

    /**
     * 设置选中
     * 
     * @param value 选中
     */
    void setSelected(boolean value);

}
