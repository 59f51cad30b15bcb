package com.valneria.vkan.comm.uitl;

/**
 * The older code's name for the single shared toast; it shows through common.uitls.ToastSingle.
 */
public class ToastSingle extends com.valneria.vkan.common.uitls.ToastSingle {
}
