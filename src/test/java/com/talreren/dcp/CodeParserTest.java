/*
 * Feeds CodeParser a fixed ASCII byte input under a known and an unknown code type, and an empty
 * input under the known type, then checks what the returned item reports.
 */
package com.talreren.dcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeParserTest {
  private static final byte[] CODE = "@\n\u001e\rANSI 636000090002DL00410278ZV03190008DLDAQT64235789\n".getBytes(StandardCharsets.US_ASCII);

  /** The code types of the assets' specifications are known; nothing here parses them, so no fields come. */
  @Test
  public void aParserKnowsTheSpecificationsOfTheAssetsAndFindsNoFields() {
    CodeParser parser = new CodeParser();
    ParsedResultItem item = parser.parse(CODE, "AAMVA_DL");
    assertEquals("AAMVA_DL", item.getCodeType());
    assertEquals(32, item.getType());
    assertTrue(item.getParsedFields().isEmpty());
    // With no parsed fields, asking for one gives a null value and a validation status of 0.
    assertNull(item.getFieldValue("LicenseNumber"));
    assertEquals(0, item.getFieldValidationStatus("LicenseNumber"));

    // An unknown code type and an empty byte array both give null rather than an item.
    assertNull(parser.parse(CODE, "NO_SUCH_CODE"));
    assertNull(parser.parse(new byte[0], "AAMVA_DL"));
  }
}
