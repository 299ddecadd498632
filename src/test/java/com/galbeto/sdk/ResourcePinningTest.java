/*
 * Checks that every resource listed in public.xml has the same number in the generated R class as
 * in the matching hand-kept class.
 */
package com.galbeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The numbers in the given resource classes are the ones aapt gives the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinningTest {

    @Test
    public void everyPinnedNameHasTheGivenNumberInR() throws Exception {
        Map<String, Class<?>> given = new HashMap<>();
        given.put("id", ResourceIds.class);
        given.put("layout", LayoutResources.class);
        given.put("bool", BoolResources.class);
        given.put("integer", IntegerResources.class);
        given.put("array", ArrayResources.class);
        given.put("menu", MenuResources.class);
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        // Each match gives a type and a name; e.g. type="id" name="auth_form" compares
        // R$id.auth_form with ResourceIds.auth_form, and the assertion message names the pair.
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\"").matcher(xml);
        int checked = 0;
        while (m.find()) {
            Class<?> r = Class.forName("com.galbeto.sdk.R$" + m.group(1));
            assertEquals(m.group(1) + "." + m.group(2), given.get(m.group(1)).getField(m.group(2)).getInt(null),
                    r.getField(m.group(2)).getInt(null));
            checked++;
        }
        // Requiring more than 90 checks means an empty file or a pattern that matches nothing
        // cannot pass.
        assertTrue(checked > 90);
    }
}
