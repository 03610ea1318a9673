package app.camera.wrapper;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dce.Note;

import java.util.ArrayList;

public final class DrawingData {
    public final Quadrilateral quad;
    public final int layerId;
    public final ArrayList notes = new ArrayList();

    /**
     * Notes depend on the layer. Layer 2 splits str at the first "_DBR_Separator_" into format and
     * text, so "X_DBR_Separator_a_DBR_Separator_b" gives "X" and "a_DBR_Separator_b"; a null str,
     * or one without the separator, adds only the type. Layer 3 stores str as is, layer 1 adds
     * only the type, and other ids get no notes.
     */
    public DrawingData(Quadrilateral quad, int i, String str) {
        this.quad = quad;
        this.layerId = i;
        if (i == 2) {
            notes.add(new Note("resultItemType", "Barcode"));
            if (str != null) {
                String[] split = str.split("_DBR_Separator_");
                if (split.length > 0 && str.contains("_DBR_Separator_")) {
                    notes.add(new Note("barcodeFormat", split[0]));
                    notes.add(new Note("barcodeText", str.substring((split[0] + "_DBR_Separator_").length())));
                    return;
                }
                return;
            }
            return;
        }
        if (i == 3) {
            notes.add(new Note("resultItemType", "TextLine"));
            notes.add(new Note("textLine", str));
        } else if (i == 1) {
            notes.add(new Note("resultItemType", "DetectedQuad"));
        }
    }

    @Override
    public final String toString() {
        return "DrawingData{quad=" + this.quad + ", layerId=" + this.layerId + ", notes=" + this.notes + '}';
    }
}
