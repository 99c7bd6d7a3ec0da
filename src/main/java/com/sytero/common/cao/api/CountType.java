/*
 * Kinds of ad event; AdReporter sends their names as countType.
 */
package com.sytero.common.cao.api;

/**
 * 统计事件类型
 */
public enum CountType {
    DOWNLOAD, INSTALL, UNINSTALL
}
