package com.talreren.dcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import engine.ShadowCodeParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class CodeParserTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static final byte[] CODE = "@\n\u001e\rANSI 636000090002DL00410278ZV03190008DLDAQT64235789\n".getBytes(StandardCharsets.US_ASCII);

  /** The code types of the assets' specifications are known; nothing here parses them, so no fields come. */
  @Test
  public void aParserKnowsTheSpecificationsOfTheAssetsAndFindsNoFields() {
    CodeParser parser = new CodeParser();
    ParsedResultItem item = parser.parse(CODE, "AAMVA_DL");
    assertEquals("AAMVA_DL", item.getCodeType());
    assertEquals(32, item.getType());
    assertTrue(item.getParsedFields().isEmpty());
    assertNull(item.getFieldValue("LicenseNumber"));
    assertEquals(0, item.getFieldValidationStatus("LicenseNumber"));

    assertNull(parser.parse(CODE, "NO_SUCH_CODE"));
    assertNull(parser.parse(new byte[0], "AAMVA_DL"));
  }

  @Test
  public void settingsComeFromTextOrAFileAndResetToTheDefaults() throws Exception {
    CodeParser parser = new CodeParser();
    ShadowCodeParser engine = Shadow.extract(parser);
    parser.initSettings("{\"from\": \"text\"}");
    assertEquals("{\"from\": \"text\"}", engine.settings);

    File file = folder.newFile("settings.json");
    Files.write(file.toPath(), "{\"from\": \"file\"}".getBytes(StandardCharsets.UTF_8));
    parser.initSettingsFromFile(file.getPath());
    assertEquals("{\"from\": \"file\"}", engine.settings);
    parser.initSettingsFromFile("/no/such/settings.json");
    assertEquals("{\"from\": \"file\"}", engine.settings);

    parser.resetSettings();
    assertNull(engine.settings);
  }
}
