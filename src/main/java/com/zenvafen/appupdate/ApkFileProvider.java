/*
 * Empty FileProvider subclass; all file-URI sharing behaviour is inherited unchanged.
 */
package com.zenvafen.appupdate;

import android.support.v4.content.FileProvider;

public class ApkFileProvider extends FileProvider {
}
