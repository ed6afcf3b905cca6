/*
 * Stored entity keyed as utdid whose single content field holds a string already passed through
 * ContentCodec.encode; getDecodedContent applies the same steps in reverse order when reading.
 */
package app.utdid2;

import android.text.TextUtils;

import app.annotation.FieldKey;
import app.annotation.KeyValue;
import app.entity.BaseEntity;
import app.logging.Logger2;
import app.util.Rc4Cipher;
import android.util.Base64;

@KeyValue("utdid")
public class UtdidEntry extends BaseEntity {
    @FieldKey("content")
    private String content = null;

    public UtdidEntry() {

    }

    /**
     * A null argument leaves content null, so getDecodedContent later returns an empty string.
     */
    public UtdidEntry(String str) {
        String timeCreated = String.valueOf(System.currentTimeMillis());
        if (str != null) {
            try {
                this.content = ContentCodec.encode(str);
            } catch (Exception e) {
                Logger2.error("", e);
            }
        }
    }

    public String getDecodedContent() {
        String decodedContent = "";
        String encodedContent = this.content;
        if (!TextUtils.isEmpty(encodedContent)) {
            try {
                byte[] src = encodedContent.getBytes("UTF-8");
                // Base64-decodes with the same NO_WRAP flag, then applies Rc4Cipher.crypt; any
                // failure is logged and yields an empty string.
                decodedContent = new String(Rc4Cipher.crypt(Base64.decode(src, 2)));
            } catch (Exception e) {
                Logger2.error("", e);
            }
        }
        return decodedContent;
    }
}
