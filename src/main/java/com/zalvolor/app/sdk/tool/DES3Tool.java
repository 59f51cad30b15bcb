package com.zalvolor.app.sdk.tool;

import android.util.Base64;

import com.valneria.vkan.comm.thirdparty.Constants;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES for values sent to the server (passwords, phone numbers): DESede/ECB/PKCS5Padding
 * under the 24-byte key Constants.DES_KEY, the result in Base64.
 */
public class DES3Tool {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String plainText) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(Constants.DES_KEY.getBytes(UTF8));
		SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(spec));
		byte[] out = cipher.doFinal(plainText.getBytes(UTF8));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
