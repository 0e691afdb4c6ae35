package am.widget.shapeimageview;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int ShapeImageView_sivBorderColor = 0;
        public static final int ShapeImageView_sivBorderWidth = 1;
        public static final int ShapeImageView_sivForeground = 2;
        public static final int ShapeImageView_sivHeightScale = 3;
        public static final int ShapeImageView_sivRoundRectRadius = 4;
        public static final int ShapeImageView_sivScaleTarget = 5;
        public static final int ShapeImageView_sivShape = 6;
        public static final int ShapeImageView_sivWidthScale = 7;
        public static final int[] ShapeImageView = {R.attr.sivBorderColor, R.attr.sivBorderWidth, R.attr.sivForeground, R.attr.sivHeightScale, R.attr.sivRoundRectRadius, R.attr.sivScaleTarget, R.attr.sivShape, R.attr.sivWidthScale};

        private styleable() {
        }
    }

    public static final class id {
        public static final int Circle = 2131230722;
        public static final int RoundRect = 2131230725;
        public static final int expand = 2131230969;
        public static final int height = 2131231015;
        public static final int inside = 2131231037;
        public static final int width = 2131231512;

        private id() {
        }
    }

    public static final class attr {
        public static final int sivBorderColor = 2130903657;
        public static final int sivBorderWidth = 2130903658;
        public static final int sivForeground = 2130903659;
        public static final int sivHeightScale = 2130903660;
        public static final int sivRoundRectRadius = 2130903661;
        public static final int sivScaleTarget = 2130903662;
        public static final int sivShape = 2130903663;
        public static final int sivWidthScale = 2130903664;

        private attr() {
        }
    }
}
