package com.w806937180.jgy.bean;

/**
 * Answer of the upload call: data is the server path of the stored file.
 */
public class UploadingBean extends BaseBean<String> {
}
