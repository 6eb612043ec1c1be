/*
 * Computes hex message digests of strings. md5 always encodes the text as GBK, while
 * md5WithCharset uses the given charset or the platform default when none is given. Both turn each
 * digest byte into two lowercase hex characters, so an MD5 result is always 32 characters long.
 * digest works with any algorithm name, appends an optional salt after the source, and returns
 * null on any failure.
 */
package cn.com.e.community.store.engine.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5摘要算法
 * 
 */
public final class Md5Utils {

	/**
	 * 缺省md5加密
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 */
	public static final String md5(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		// GBK is fixed here, so non-ASCII text hashes differently from the same text passed to
		// md5WithCharset with UTF-8.
		byte[] strTemp = str.getBytes("GBK"); // 按GBK编码取字节
		MessageDigest mdTemp = MessageDigest.getInstance("MD5"); //获取消息摘要
		mdTemp.update(strTemp); //写入待摘要数据
		byte[] md = mdTemp.digest(); //计算摘要
		int j = md.length;
		char[] str1 = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = md[i]; // 因为十六进制与字节对应 , 将字节转为十六进制
			// The byte is sign-extended to an int before shifting; the mask keeps just the high
			// nibble. Byte 0xA7 gives 0xFFFFFFA7, shifted right by four gives 0x0FFFFFFA, masked
			// gives 0xA, so 'a' is written and then '7'.
			str1[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 从high字节开始转换
			str1[k++] = hexDigits[byte0 & 0xf]; 
		}
		return new String(str1); // 返回摘要串
	}
	
	/**
	 * 同md5WithCharset
	 */
	public static final String md5(String str, String charset) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Plain alias with identical behaviour.
		return md5WithCharset(str, charset);
	}

	/**
	 * 使用指定字符编码的md5加密, 编码为空时使用平台默认编码
	 */
	public static final String md5WithCharset(String str,
			String charset) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };            
		byte[] strTemp = null;
		// A null or empty charset falls back to the platform default encoding.
		if(!TextUtils.isEmpty(charset)){
			strTemp = str.getBytes(charset);
		}else{
			strTemp = str.getBytes();
		}
		MessageDigest mdTemp = MessageDigest.getInstance("MD5");
		mdTemp.update(strTemp);
		byte[] md = mdTemp.digest();
		int j = md.length;
        char[] str1 = new char[j * 2]; //存储元素的字符串大小
        int k = 0;
        for (int i = 0; i < j; i++) { //将字节转为十六进制
			byte byte0 = md[i];
			str1[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 从high字节开始转换
			str1[k++] = hexDigits[byte0 & 0xf]; 
		} 
        return new String(str1);
	}
	
	
	/**
	 * 带盐值的摘要计算
	 * @param source : 要摘要的数据源字符串
	 * @param algorithm : 使用的摘要算法
	 * @param salt : 盐值
	 * @param charsetName : 使用的字符编码
	 * @return 返回十六进制字符串, 出错时返回null
	 */
	public static String digest(String source, String algorithm, String salt, String charsetName){
		String result = null;
		int temp = 0;
		try {  
			MessageDigest digest_md5 = MessageDigest.getInstance(algorithm);
			digest_md5.update(source.getBytes(charsetName));
			if(salt == null){
				salt = "";
			}
			// Passing the salt to digest() feeds it after the source bytes, so the hash covers
			// source followed by salt. A null salt becomes empty, which matches an unsalted hash.
			byte[] data = digest_md5.digest(salt.getBytes(charsetName));  
			result = "";
				for (int i = 0; i < data.length; i++) { 
					// Forcing the upper 24 bits on makes toHexString always return eight
					// characters, and substring(6) keeps the last two. Byte 0x05 gives "ffffff05",
					// then "05", so the leading zero is kept.
					temp = data[i] & 0xFF | 0xFFFFFF00; 
					result += Integer.toHexString(temp).substring(6);
				} 
		} catch (NoSuchAlgorithmException e) {  
			e.printStackTrace();  
		} catch (Exception e) { 
			e.printStackTrace();  
		} 
		// Stays null for an unknown algorithm, an unsupported charset or a null source, since
		// every exception is caught above.
		return result; 
	}  
}
