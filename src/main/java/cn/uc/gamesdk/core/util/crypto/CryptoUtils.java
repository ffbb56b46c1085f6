/*
 * encrypt throws if no key is available and rejects any format other than 1 or 2. On each call it
 * decodes the Base64 key into an RSA public key and returns the ciphertext as unwrapped Base64.
 * refreshKey re-requests system config so that a later encrypt can find a key.
 */
package cn.uc.gamesdk.core.util.crypto;

import android.util.Base64;

import cn.uc.gamesdk.core.config.SystemConfigCtrl;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.codec.SecurityKey;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 按sdkServer_service_config.json的securityFmt加密字段：
 * 1 = RSA(值)，2 = RSA(值的MD5小写十六进制)；RSA/ECB/PKCS1Padding，公钥为SecurityKey，结果Base64
 */
public class CryptoUtils {
	public static String encrypt(int securityFmt, String value) throws Exception {
		String key = SecurityKey.get();
		// Checked before the format, so a missing key is reported even when the format is also
		// invalid.
		if (StringUtils.isEmpty(key)) {
			throw new IllegalStateException("securityKey未下发");
		}
		if (securityFmt == 2) {
			value = md5Hex(value);
		} else if (securityFmt != 1) {
			throw new IllegalArgumentException("securityFmt=" + securityFmt);
		}
		PublicKey pub = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pub);
		return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	private static String md5Hex(String value) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))) {
			// Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as ff.
			// %02x pads each byte, giving every digest 32 hex characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 重新请求system.config（其应答更新密钥），返回是否有密钥
	 */
	public static boolean refreshKey() {
		SystemConfigCtrl.requestSystemConfig();
		return StringUtils.isNotEmpty(SecurityKey.get());
	}
}
