/*
 * Lists fixed image sizes, each constant returning its width and height as a "width_height"
 * string.
 */
package cn.com.e.community.store.engine.utils;

/**
 * 图片尺寸，格式为 宽_高
 */
public enum ImageSize {
    /**
     * 110 * 110
     */
    SIZE_110 {
        @Override
        public String getImageSize() {
            return "110_110";
        }
    },
    /**
     * 90 * 90
     * */
    SIZE_90{
        @Override
        public String getImageSize() {
            return "90_90";
        }
    },

    /**
     * 260 * 260
     */
    SIZE_260 {
        @Override
        public String getImageSize() {
            return "260_260";
        }
    },

    /**
     * 120 * 120
     */
    SIZE_120{
        @Override
        public String getImageSize() {
            return "120_120";
        }
    },

    /**
     * 154 * 154
     * */
    SIZE_154{
        @Override
        public String getImageSize() {
            return "154_154";
        }
    },
    /**
     * The only non-square size: 180 wide and 70 high.
     */
    SIZE_180_70{
        @Override
        public String getImageSize() {
            return "180_70";
        }
    };


    /**
     * Every constant overrides this, so a new constant must supply its own string.
     */
    public abstract String getImageSize();
}
