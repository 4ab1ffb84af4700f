package wendu.dsbridge;

import android.support.v4.content.FileProvider;

/**
 * 文档查看页把下载的文件交给其他应用打开时用的 FileProvider（authority 为 包名.bridge.provider），
 * 单独成类以便与应用更新的 FileProvider 在清单中并存
 */
public class BridgeFileProvider extends FileProvider {
}
