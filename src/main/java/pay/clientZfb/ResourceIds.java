package pay.clientZfb;

/**
 * Resource ids the pay code reads through ResourceIds, each the R value of the same name.
 */
public final class ResourceIds {

    public static final class Color {
        public static final int white = pay.clientZfb.R.color.white;
    }

    public static final class Id {
        public static final int view_camero = pay.clientZfb.R.id.view_camero;
        public static final int view_picture = pay.clientZfb.R.id.view_picture;
        public static final int view_cancel = pay.clientZfb.R.id.view_cancel;
    }

    public static final class Layout {
        public static final int duiaapp_view_edit_user_photo = pay.clientZfb.R.layout.duiaapp_view_edit_user_photo;
    }

    public static final class Style {
        public static final int UIKit_Dialog_Fixed = pay.clientZfb.R.style.UIKit_Dialog_Fixed;
    }
}
