package ir.meltania.utilities;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Turns the app's wire and data format (Base64 of UTF-8 JSON text) back into the JSON text.
 */
public class ResponseDecoder {

    public String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
