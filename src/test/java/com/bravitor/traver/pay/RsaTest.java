package com.bravitor.traver.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPairGenerator;

import org.junit.Test;

import android.util.Base64;

public class RsaTest {

	@Test
	public void signedOrderChecksOnlyWithTheMatchingPublicKey() throws Exception {
		String order = "partner=\"2088\"&seller=\"s@example.com\"&out_trade_no=\"T1\"&subject=\"门票\"&total_fee=\"30\"";
		String sign = Rsa.sign(order, PartnerConfig.RSA_PRIVATE);

		assertTrue(Rsa.doCheck(order, sign, PartnerConfig.RSA_ALIPAY_PUBLIC));

		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		String otherPublic = Base64.encodeToString(g.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
		assertFalse(Rsa.doCheck(order, sign, otherPublic));
	}
}
