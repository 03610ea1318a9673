package app.camera.wrapper;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dce.Note;

import java.util.ArrayList;

public final class DrawingData {
    public final Quadrilateral quad;
    public final int layerId;
    public final ArrayList notes = new ArrayList();

    /**
     * Notes depend on the layer. Layer 2 splits label at the first "_DBR_Separator_" into format and
     * text, so "X_DBR_Separator_a_DBR_Separator_b" gives "X" and "a_DBR_Separator_b"; a null label,
     * or one without the separator, adds only the type. Layer 3 stores label as is, layer 1 adds
     * only the type, and other ids get no notes.
     */
    public DrawingData(Quadrilateral quad, int layerId, String label) {
        this.quad = quad;
        this.layerId = layerId;
        if (layerId == 2) {
            notes.add(new Note("resultItemType", "Barcode"));
            if (label != null) {
                String[] split = label.split("_DBR_Separator_");
                if (split.length > 0 && label.contains("_DBR_Separator_")) {
                    notes.add(new Note("barcodeFormat", split[0]));
                    notes.add(new Note("barcodeText", label.substring((split[0] + "_DBR_Separator_").length())));
                    return;
                }
                return;
            }
            return;
        }
        if (layerId == 3) {
            notes.add(new Note("resultItemType", "TextLine"));
            notes.add(new Note("textLine", label));
        } else if (layerId == 1) {
            notes.add(new Note("resultItemType", "DetectedQuad"));
        }
    }

    @Override
    public final String toString() {
        return "DrawingData{quad=" + this.quad + ", layerId=" + this.layerId + ", notes=" + this.notes + '}';
    }
}
