package com.fenvevan.flowsdk.view.webview;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File extensions that a web page link downloads instead of showing; such links go to the
 * system browser.
 */
public class WebFileType {
    private static final WebFileType instance = new WebFileType();

    public static WebFileType getInstance() {
        return instance;
    }

    private final Set<String> fileTypes = new HashSet<>(Arrays.asList(
            "apk", "zip", "rar", "7z", "tar", "gz",
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx"));

    /**
     * @param extension the part of the url after its last dot, e.g. "apk"; case is ignored
     */
    public boolean isWebFileType(String extension) {
        return fileTypes.contains(extension.toLowerCase(Locale.ROOT));
    }
}
