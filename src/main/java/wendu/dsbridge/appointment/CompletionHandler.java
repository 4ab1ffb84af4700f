/*
 * Callback that carries one value of type T from native code back to the page's waiting function.
 */
package wendu.dsbridge.appointment;

/**
 * 把原生方法的结果交回页面：complete 后页面的回调函数收到该值
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
