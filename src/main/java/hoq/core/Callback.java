package hoq.core;

/**
 * 回调接口（单一输入、单一输出）
 * 
 */
public interface Callback<P, R> {

    /**
     * 执行回调方法
     * 
     * @param p 参数
     * @return 值
     */
    R exec(P p);
}
