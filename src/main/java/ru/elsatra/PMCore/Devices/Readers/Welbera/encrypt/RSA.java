/*
 * Wraps RSA with PKCS#1 v1.5 padding for single-block and multi-block encryption and decryption.
 * Keys are either passed in by the caller or rebuilt from the decimal modulus and exponent
 * constants. The single-block static methods check their input through checkArgument, which makes
 * them return null on bad input, and then run one Cipher.doFinal. The BigData instance methods
 * split plaintext into 117-byte chunks, encrypt each chunk into a 128-byte block and join the
 * blocks; decryption reverses this by cutting the input into 128-byte blocks, so both ends need a
 * 1024-bit key. Keys can also be generated, or parsed from Base64 X.509 text.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt;

import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSA {
	/**
	 * Each doFinal under this transformation handles one RSA block; input longer than the modulus
	 * size minus 11 bytes of PKCS#1 padding fails with IllegalBlockSizeException, which is why the
	 * BigData methods split data.
	 */
	private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";
	//设定加密数据大小
	private static final int ENCRYPT_SEPLENGTH = 128;
	/**
	 * 128 - 11 = 117, the most plaintext one PKCS#1 v1.5 block can carry under a 128-byte modulus;
	 * cryptBigData cuts plaintext into chunks of this size, and decryptBigData assumes every block
	 * but the last decrypts to exactly this many bytes.
	 */
	private static final int INITIALDATA_MAX = ENCRYPT_SEPLENGTH - 11;

	private static final String DEFAULT_PUBLICKEY_MODULUS = "118657754604976719947181977085873900999459435601616166007407560958657141225724084355752978239870977149994155920949348583431181474675250558569874758761799641637379807550341691442329700921142396694455392099789954616354114559085071880924240253421700038251150377870135881143688305201461509807026670166932247506769";
	private static final String DEFAULT_PUBLICKEY_EXPONENT = "65537";
	private static final String DEFAULT_PRIVATE_MODULUS = "99489489895497491348868555781736333721422192878729860756207701241428769267831178760708897439561871989217147794284640301993998628096748278244849340770644676658960788214192798058552559915783434124768998121212684117103178709757773340674695390998563259744123915170575863627742594911936667618836171022610296114059";
	private static final String DEFAULT_PRIVATE_EXPONENT = "YOUR_PRIVATE_EXPONENT";

	/**
	 * Generates a fresh 1024-bit pair, whose 128-byte modulus matches ENCRYPT_SEPLENGTH; any other
	 * size would not fit the fixed chunk arithmetic of the BigData methods.
	 */
	public KeyPair generateKey() throws NoSuchAlgorithmException {
		final KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
		keyPairGen.initialize(1024, new SecureRandom());
		return keyPairGen.generateKeyPair();
	}

	/**
	 * Both strings are parsed as base-10 integers; only the modulus is trimmed, so whitespace
	 * around the exponent raises NumberFormatException.
	 */
	public PublicKey getPublicKey(String modulus, String exponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
		BigInteger m = new BigInteger(modulus.trim());
		BigInteger e = new BigInteger(exponent);
		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * Builds the private key from a modulus and a private exponent, parsed the same way as in
	 * getPublicKey.
	 */
	public PrivateKey getPrivateKey(String modulus, String exponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
		BigInteger m = new BigInteger(modulus.trim());
		BigInteger e = new BigInteger(exponent);
		RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, e);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(keySpec);
	}

	/**
	 *
	 * @param data
	 *            原始数据
	 * @return 加密后的数据
	 */

	public static byte[] publicKeyCrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		//使用默认公钥
		return publicKeyCrypt(data, getDefaultPublicKey());
	}

	/**
	 * @param encryptedData 加密后的数据
	 */
	public static byte[] publicKeyDescrypt(byte[] encryptedData) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		//使用默认公钥
		return publicKeyDecrypt(encryptedData, getDefaultPublicKey());
	}

	/**
	 * Rebuilds the key from the constants on every call through a throwaway instance, because
	 * getPublicKey is an instance method; nothing is cached.
	 */
	private static PublicKey getDefaultPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		RSA rsa = new RSA();
		return rsa.getPublicKey(DEFAULT_PUBLICKEY_MODULUS, DEFAULT_PUBLICKEY_EXPONENT);
	}

	/**
	 *
	 * @param data
	 *            原始数据
	 * @return 加密后的数据
	 */

	public static byte[] privateKeyCrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		//使用默认私钥
		return privateKeyCrypt(data, getDefaultPrivateKey());
	}

	/**
	 * @param encryptedData 加密后的数据
	 */
	public static byte[] privateKeyDescrypt(byte[] encryptedData) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		//使用默认私钥
		return privateKeyDescrypt(encryptedData, getDefaultPrivateKey());
	}

	/**
	 * Same pattern as getDefaultPublicKey, using the private modulus and exponent constants.
	 */
	private static PrivateKey getDefaultPrivateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		RSA rsa = new RSA();
		return rsa.getPrivateKey(DEFAULT_PRIVATE_MODULUS, DEFAULT_PRIVATE_EXPONENT);
	}

	/**
	 * 公钥进行加密,参数为null则输入"Argument must be not null"，数据长度为0输入"Argument must
	 * be not empty"，不分段加密
	 *
	 * @param data
	 *            原始数据
	 * @return 加密后的数据
	 */

	public static byte[] publicKeyCrypt(byte[] data, PublicKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Bad input yields null rather than an exception, so callers must null-check the result.
		if (!checkArgument(data, key))
			return null;
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptedData = cipher.doFinal(data);
		return encryptedData;
	}

	/**
	 * Returns true only when data and key are both non-null and data has at least one byte;
	 * otherwise it prints the reason to standard output and returns false. The type parameter lets
	 * both public and private keys pass through.
	 */
	private static <T> boolean checkArgument(final byte[] data, final T key) {
		String errorMsg = "";
		if (data == null || key == null) {
			errorMsg = "Argument must be not null";
		} else if (data.length == 0) {
			errorMsg = "Argument must be not empty";
		} else {
			return true;
		}
		System.out.println(errorMsg);
		return false;
	}

	/**
	 * 公钥进行解密，参数为null则输入"Argument must be not null"，数据长度为0输入"Argument
	 * must be not empty"，不分段解密
	 */

	public static byte[] publicKeyDecrypt(byte[] encryptedData, PublicKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (!checkArgument(encryptedData, key))
			return null;
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(encryptedData);
	}

	/**
	 * 私钥进行加密，参数为null则输入"Argument must be not null"，数据长度为0输入"Argument
	 * must be not empty"，不分段加密
	 */
	public static byte[] privateKeyCrypt(byte[] encryptedData, PrivateKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (!checkArgument(encryptedData, key))
			return null;
		Cipher cpi = Cipher.getInstance(ALGORITHM);
		cpi.init(Cipher.ENCRYPT_MODE, key);
		byte[] enData = cpi.doFinal(encryptedData);
		return enData;
	}

	/**
	 * 私钥进行解密，参数为null则输入"Argument must be not null"，数据长度为0输入"Argument
	 * must be not empty"，不分段解密
	 */
	public static byte[] privateKeyDescrypt(byte[] encryptedData, PrivateKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (!checkArgument(encryptedData, key))
			return null;
		Cipher cpi = Cipher.getInstance(ALGORITHM);
		cpi.init(Cipher.DECRYPT_MODE, key);
		return cpi.doFinal(encryptedData);
	}

	/**
	 * 公钥大数据加密
	 */
	public byte[] publicKeyCryptBigData(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return publicKeyCryptBigData(data, getDefaultPublicKey());
	}

	/**
	 * 公钥大数据加密
	 *
	 * @param data
	 *            待加密的原始数据
	 * @return 加密后得到的数据
	 */
	public byte[] publicKeyCryptBigData(byte[] data, PublicKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The public-key and private-key paths share cryptBigData and decryptBigData; the key's
		// runtime type picks the single-block method.
		return cryptBigData(data, key);
	}

	/**
	 * 公钥大数据解密
	 */
	public byte[] publicKeyDecryptBigData(byte[] encryptedData) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return publicKeyDecryptBigData(encryptedData, getDefaultPublicKey());
	}

	/**
	 * 公钥大数据解密
	 * @param encryptedData 待解密的数据
	 * @param key 解密的公钥
	 */
	public byte[] publicKeyDecryptBigData(byte[] encryptedData, PublicKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return decryptBigData(encryptedData, key);
	}


	/**
	 * Cuts the input into seq = length / 128 whole blocks (integer division, so bytes after the
	 * last full block are not read), decrypts each block with the matching single-block method and
	 * joins the results.
	 */
	private <T> byte[] decryptBigData(byte[] encryptedData, T key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (!checkArgument(encryptedData, key))
			return null;
		int dataLen = encryptedData.length;
		final int seq = dataLen / ENCRYPT_SEPLENGTH;

		//待解密的数据按ENCRYPT_SEPLENGTH长度进行拆分
		final byte[][] dataGroup = new byte[seq][ENCRYPT_SEPLENGTH];
		final byte[][] deDataGroup = new byte[seq][];
		//解密后各段数据的总长度
		int deTotalLen  = 0;

		for (int i = 0; i < seq; i++) {
			System.arraycopy(encryptedData, (ENCRYPT_SEPLENGTH) * i, dataGroup[i], 0, ENCRYPT_SEPLENGTH);
			// Each block is decrypted separately because one RSA doFinal accepts at most one
			// modulus-sized block.
			final byte[] deData = decryptData(dataGroup[i], key);
			deDataGroup[i] = deData;
			deTotalLen += deData.length;
		}
		final byte[] deData = new byte[deTotalLen];
		int p = 0;
		// Reassembly assumes every block before the last yields exactly 117 bytes, as blocks from
		// cryptBigData do, and copies the last block's remainder after them. Example: 384 input
		// bytes give seq 3 and decrypted lengths 117, 117 and 66, so deTotalLen is 300 and the
		// final copy places 66 bytes at offset 234.
		for (int i = 0; i < seq - 1; i++) {
			System.arraycopy(deDataGroup[i], 0, deData, i * INITIALDATA_MAX, INITIALDATA_MAX);
			p += INITIALDATA_MAX;
		}
		System.arraycopy(deDataGroup[seq-1], 0, deData, p, deTotalLen - p);
		return deData;
	}

	/**
	 * Dispatches on the key's runtime type; a key that is neither a PublicKey nor a PrivateKey
	 * gives null.
	 */
	private <T> byte[] decryptData(byte[] data, T key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (key instanceof PublicKey) {
			return publicKeyDecrypt(data, (PublicKey) key);

		} else if (key instanceof PrivateKey) {
			return privateKeyDescrypt(data, (PrivateKey) key);
		}
		return null;
	}

	/**
	 * 私钥大数据加密
	 */
	public byte[] privateKeyCryptBigData(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return privateKeyCryptBigData(data, getDefaultPrivateKey());
	}

	/**
	 * 私钥大数据加密
	 */
	public byte[] privateKeyCryptBigData(byte[] data, PrivateKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return cryptBigData(data, key);
	}


	/**
	 * Splits the plaintext into ceil(length / 117) chunks, encrypts each chunk into one 128-byte
	 * block and joins the blocks in order.
	 */
	private <T> byte[] cryptBigData(byte[] data, T key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (!checkArgument(data, key))
			return null;
		int dataLen = data.length;
		// Ceiling division: 300 bytes give (300 + 116) / 117 = 3 chunks of 117, 117 and 66 bytes,
		// and an output of 3 * 128 = 384 bytes.
		final int seq = (dataLen + INITIALDATA_MAX - 1) / INITIALDATA_MAX;

		//待加密的原始数据按INITIALDATA_MAX长度进行拆分
		byte[][] dataGroup = new byte[seq][];
		final byte[][] enDataGroup = new byte[seq][ENCRYPT_SEPLENGTH];

		int offset = 0;
		for (int i = 0; i < seq - 1; i++) {
			dataGroup[i] = new byte[INITIALDATA_MAX];
			System.arraycopy(data, i * INITIALDATA_MAX, dataGroup[i], 0, INITIALDATA_MAX);
			offset += INITIALDATA_MAX;
		}
		// The last chunk takes whatever remains, 1 to 117 bytes since empty data was rejected
		// above, so a length that is an exact multiple of 117 still ends with a full chunk.
		dataGroup[dataGroup.length - 1] = new byte[dataLen - offset];
		System.arraycopy(data, offset, dataGroup[dataGroup.length - 1], 0, dataGroup[dataGroup.length - 1].length);

		for (int i = 0; i < seq; i++) {
			final byte[] enData = cryptData(dataGroup[i], key);
			enDataGroup[i] = enData;
		}
		// Each encrypted block is copied as exactly 128 bytes, which holds when the key has a
		// 1024-bit modulus.
		final byte[] encryptData = new byte[ENCRYPT_SEPLENGTH * seq];
		for (int i = 0; i < seq; i++) {
			System.arraycopy(enDataGroup[i], 0, encryptData, i * ENCRYPT_SEPLENGTH, ENCRYPT_SEPLENGTH);
		}
		return encryptData;
	}

	/**
	 * Private keys are tested first; any other key type returns null.
	 */
	private <T> byte[] cryptData(byte[] data, T key)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (key instanceof PrivateKey) {
			return privateKeyCrypt(data, (PrivateKey) key);

		} else if (key instanceof PublicKey) {
			return publicKeyCrypt(data, (PublicKey) key);
		}
		return null;
	}
	/**
	 * 私钥大数据解密
	 */
	public byte[] privateKeyDecryptBigData(byte[] encryptedData) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return privateKeyDecryptBigData(encryptedData, getDefaultPrivateKey());
	}

	/**
	 * 私钥大数据解密
	 * @param encryptedData 待解密的数据
	 * @param key 解密的私钥
	 */
	public byte[] privateKeyDecryptBigData(byte[] encryptedData, PrivateKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return decryptBigData(encryptedData, key);
	}

	/**
	 * 从Base64字符串中获取公钥
	 */
	public PublicKey getPubKeyFromString(String pubkeyHex) {
		// Base64.decode runs outside the try, so malformed Base64 throws IllegalArgumentException
		// to the caller. The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, and
		// key-factory failures are printed and leave the result null.
		byte[] binarykey = Base64.decode(pubkeyHex, Base64.DEFAULT);
		KeyFactory keyFactory = null;
		PublicKey publicKey = null;
		try {
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(binarykey);
			keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(x509KeySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return publicKey;
	}

}
