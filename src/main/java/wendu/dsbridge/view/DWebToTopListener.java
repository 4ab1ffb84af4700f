package wendu.dsbridge.view;

/**
 * 网页滚动时回调：scrollY 为页面纵向滚动距离，0 表示已在顶部
 */
public interface DWebToTopListener {
    void scrollToTop(int scrollY);
}
