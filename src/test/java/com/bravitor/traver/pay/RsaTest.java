/*
 * Signs an order string with a freshly generated 1024-bit RSA key pair. Rsa.doCheck must accept
 * the signature with that pair's public key and reject it with the public key of a second pair.
 * Keys are passed as Base64 of their encoded form, without line wraps.
 */
package com.bravitor.traver.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

import android.util.Base64;

public class RsaTest {

	@Test
	public void signedOrderChecksOnlyWithTheMatchingPublicKey() throws Exception {
		String order = "partner=\"2088\"&seller=\"s@example.com\"&out_trade_no=\"T1\"&subject=\"门票\"&total_fee=\"30\"";
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair pair = g.generateKeyPair();
		String sign = Rsa.sign(order, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));

		assertTrue(Rsa.doCheck(order, sign, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP)));

		String otherPublic = Base64.encodeToString(g.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
		assertFalse(Rsa.doCheck(order, sign, otherPublic));
	}
}
