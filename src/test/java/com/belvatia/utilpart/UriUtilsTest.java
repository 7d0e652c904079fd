/*
 * Checks every UriUtils builder against the exact URL it must produce for device id d1. Each URL
 * is the api base, a script name, the device id with the package suffix appended, and then the
 * builder's own parameters in a fixed order.
 */
package com.belvatia.utilpart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

	// every builder names its script and carries the device id with the package suffix
	@Test
	public void buildersCarryTheirParameters() {
		String api = "http://chat-service.example/api/";
		String dev = "?device_id=d1_com.belvatia";
		assertEquals(api + "reg.php" + dev, UriUtils.getPostDeviceIdUri("d1"));
		// The two getPullId overloads, with and without an explicit server URL, must give the same
		// URL when that URL is CommonUtilities.SERVER_URL.
		assertEquals(api + "push.php?send_id=S&reg_id=R&device_id=d1_com.belvatia&app_name=belvatia11",
				UriUtils.getPullId(CommonUtilities.SERVER_URL, "S", "R", "d1", CommonUtilities.APP_NAME));
		assertEquals(api + "push.php?send_id=S&reg_id=R&device_id=d1_com.belvatia&app_name=belvatia11",
				UriUtils.getPullId("S", "R", "d1", CommonUtilities.APP_NAME));
		assertEquals(api + "new.php" + dev + "&sex=female", UriUtils.getNewestUri("d1", "female"));
		assertEquals(api + "vip.php" + dev + "&v=1", UriUtils.getOpenVipUri("d1"));
		assertEquals(api + "chat.php" + dev + "&chat_type=kik&chat_account=me_k", UriUtils.getChatAccountUri("d1", "kik", "me_k"));
		assertEquals(api + "age.php" + dev + "&age=27", UriUtils.getChangeAgeUri("d1", 27));
		assertEquals(api + "sex.php" + dev + "&sex=male", UriUtils.getChangeSexUri("d1", "male"));
		assertEquals(api + "signature.php" + dev + "&signature=hi", UriUtils.getChangeSignatureUri("d1", "hi"));
		assertEquals(api + "account.php" + dev + "&uid=Zoe", UriUtils.getChangeNameUri("d1", "Zoe"));
		assertEquals(api + "top.php" + dev + "&sex=male&type=1", UriUtils.getHottestUri("d1", "male", "1"));
		// to_uid comes before from_uid, in the same order as the arguments.
		assertEquals(api + "score.php" + dev + "&to_uid=Anna&from_uid=Zoe", UriUtils.getScoreUri("d1", "Anna", "Zoe"));
		// The photo URL goes in as given, with no escaping of its colon or slashes.
		assertEquals(api + "photo.php" + dev + "&photo=http://p/x.png", UriUtils.getUpdateHeadUri("d1", "http://p/x.png"));
		// An empty sex still appends the key, with an empty value.
		assertEquals(api + "gvip.php" + dev + "&sex=", UriUtils.getVipUri("d1", ""));
		assertEquals(api + "user.php" + dev, UriUtils.getMyInfoUri("d1"));
	}
}
