package jp.co.dalvolor.sdk.scan;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.MfpParamBase;
import jp.co.dalvolor.sdk.common.MfpSettingArea;
import jp.co.dalvolor.sdk.common.MfpSettingAutoManual;
import jp.co.dalvolor.sdk.common.MfpSettingBookContinuousShoot;
import jp.co.dalvolor.sdk.common.MfpSettingBoolean;
import jp.co.dalvolor.sdk.common.MfpSettingContinuousScan;
import jp.co.dalvolor.sdk.common.MfpSettingInteger;
import jp.co.dalvolor.sdk.common.MfpSettingString;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan.ScanCapabilityFunc;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.MfpProfileRegistry;

/**
 * スキャン設定情報クラス.
 * Scan setting information class
 *
 */
public class MfpScanParam extends MfpParamBase {
    /**
     * Instances can only be made through Builder because the constructor is private. The
     * constructor creates every MfpSetting* holder up front, so the setting getters return an
     * object, not null. The String fields can still hold null. Device-based starting values are
     * applied only through the Builder overload that takes MfpInfo and a scan capability.
     */
    private static final String CLASS_NAME = MfpScanParam.class.getSimpleName();

    /** 調整優先：地色 Adjustment priority: ground */
    public static final int ADJUSTMENT_PRIORITY_GROUND = 0;

    /** 調整優先：色 Adjustment priority: color */
    public static final int ADJUSTMENT_PRIORITY_COLOR = 1;

    /** 地色調整自動：Adjust ground auto */
    public static final int ADJUST_GROUND_AUTO = 256;

    /** 色調整自動：Adjust color auto */
    public static final int ADJUST_COLOR_AUTO = 256;

    /** 用紙とじ方向なし：Paper binding none */
    public static final int PAPER_BINDING_NONE = 0;

    /** 用紙とじ方向左：Paper binding left */
    public static final int PAPER_BINDING_LEFT = 1;

    /** 用紙とじ方向上：Paper binding top */
    public static final int PAPER_BINDING_TOP = 2;

    /** 用紙とじ方向右：Paper binding right */
    public static final int PAPER_BINDING_RIGHT = 3;

    /** 用紙とじ方向自動：Paper binding auto */
    public static final int PAPER_BINDING_AUTO = 255;

    /** 用紙方向上：Paper direction top */
    public static final int PAPER_DIRECTION_TOP = 0;

    /** 用紙方向下：Paper direction bottom */
    public static final int PAPER_DIRECTION_BOTTOM = 1;

    /** 用紙方向左：Paper direction left */
    public static final int PAPER_DIRECTION_LEFT = 2;

    /** 用紙方向右：Paper direction right */
    public static final int PAPER_DIRECTION_RIGHT = 3;

    /** PDF/A OFF */
    public static final int PDFA_OFF = 0;

    /** PDF/A-1a */
    public static final int PDFA_1A = 1;

    /** PDF/A-1b */
    public static final int PDFA_1B = 2;

    /** PDF暗号化OFF：PDF Encryption OFF */
    public static final int PDF_ENCRYPT_OFF = 0;

    /** PDF暗号化ON：PDF Encryption ON */
    public static final int PDF_ENCRYPT_ON = 1;

    /** PDF暗号化レベル低Acrobat2（PDF1.2）以上：PDF encryption Level is low. Acrobat 2(PDF 1.2) and above. */
    public static final int PDF_ENCRYPTION_LEVEL_LOW = 0;

    /** PDF暗号化レベル高Acrobat6（PDF1.5）以上：PDF encryption Level is high. Acrobat 6(PDF 1.5) and above. */
    public static final int PDF_ENCRYPTION_LEVEL_HIGH = 1;

    /** PDF印刷制限「許可しない」：PDF Print Limitation "Not Allow". */
    public static final int ENCRYPT_PDF_PRINTING_LV_NOT_ALLOW = 0;

    /** PDF印刷制限「許可」：PDF Print Limitation "Allow". */
    public static final int ENCRYPT_PDF_PRINTING_LV_ALLOW = 1;

    /** PDF印刷制限「低解像度」：PDF Print Limitation "Low Resolution". */
    public static final int ENCRYPT_PDF_PRINTING_LV_LOW_RESOLUTION = 2;

    /** PDF画像抽出設定「許可しない」：PDF Extract Image Setting"Do not allow" */
    public static final int ENCRYPT_PDF_IMAGE_EXT_SETTING_NOT_ALLOW = 0;

    /** PDF画像抽出設定「許可」：PDF Extract Image Setting"Allow" */
    public static final int ENCRYPT_PDF_IMAGE_EXT_SETTING_ALLOW = 1;

    /** PDF変更制限「制限なし」：PDF Change restrictions "No restrictions". */
    public static final int ENCRYPT_PDF_CHANGING_LV0 = 0;

    /** PDF変更制限「注釈・入力禁止」：PDF Change restrictions "Annotations, Prohibition of input". */
    public static final int ENCRYPT_PDF_CHANGING_LV1 = 1;

    /** PDF変更制限「挿入・削除・回転・注釈・入力禁止」：PDF Change restrictions "Insert, Delete, Rotate, Annotations, Prohibition of input". */
    public static final int ENCRYPT_PDF_CHANGING_LV2 = 2;

    /** PDF変更制限「挿入・削除・回転禁止」：PDF Change restrictions "Insert, Delete, Rotate ". */
    public static final int ENCRYPT_PDF_CHANGING_LV3 = 3;

    /** PDF変更制限「回転禁止」：PDF Change restrictions "Rotate " */
    public static final int ENCRYPT_PDF_CHANGING_LV4 = 4;

    /** PDF変更制限「制限」：PDF Change restrictions "Restrictions" */
    public static final int ENCRYPT_PDF_CHANGING_LV5 = 5;

    /** PDFアウトライン作成：PDF Outline creation OFF */
    public static final int OUTLINE_PDF_OFF = 0;

    /** PDFアウトライン作成：PDF Outline creation ON */
    public static final int OUTLINE_PDF_ON = 1;

    /** 原稿裏表指定OFF：Manuscript reverse specification OFF. */
    public static final int SPDF_OFF = 0;

    /** 原稿裏表指定ON：Manuscript reverse specification ON */
    public static final int SPDF_ON = 1;

    /** スキャナー言語：原稿裏表指定OFF：Scanner language: Reverse side specification OFF */
    public static final int SPDF_LANG_OFF = 0;

    /** スキャナー言語：原稿裏表指定日本語：Scanner language: Manuscript front and back specification Japanese */
    public static final int SPDF_LANG_JAPANESE = 1;

    /** スキャナー言語：原稿裏表指定英語：Scanner language: Reverse-side specification English */
    public static final int SPDF_LANG_ENGLISH = 2;

    /** スキャナー言語：原稿裏表指定フランス語：Scanner language: Reverse side specification French */
    public static final int SPDF_LANG_FRENCH = 3;

    /** スキャナー言語：原稿裏表指定イタリア語：Scanner language: Reverse side specification Italian */
    public static final int SPDF_LANG_ITALIAN = 4;

    /** スキャナー言語：原稿裏表指定ドイツ語：Scanner language: Reverse side specification German */
    public static final int SPDF_LANG_GERMAN = 5;

    /** スキャナー言語：原稿裏表指定スペイン語：Scanner Language: Manuscript reverse side specification Spanish */
    public static final int SPDF_LANG_SPANISH = 6;

    /** スキャナー言語：原稿裏表指定中国語簡体字：Scanner language: Manuscript reverse side specification Chinese simplified */
    public static final int SPDF_LANG_CHINESE_SIMPLIFIED = 7;

    /** スキャナー言語：原稿裏表指定中国語繁体字：Scanner language: Manuscript reverse side designation Chinese traditional characters */
    public static final int SPDF_LANG_CHINESE_SHIGETAIGE = 8;

    /** スキャナー言語：原稿裏表指定韓国語：Scanner language: Manuscript reverse side designation Korean */
    public static final int SPDF_LANG_CHINESE_KOREAN = 9;

    /** SPDF回転設定OFF：SPDF rotation setting OFF */
    public static final int SPDF_SPIN_OFF = 0;

    /** SPDF回転設定ON：SPDF rotation setting ON */
    public static final int SPDF_SPIN_ON = 1;

    /** 軽い(LPDF変換)OFF：Light (LPDF conversion) OFF */
    public static final int LPDF_OFF = 0;

    /** 軽い(LPDF変換)ON：Light (LPDF conversion) ON */
    public static final int LPDF_ON = 1;

    /** 入力サイズ自動：Input size auto */
    public static final int INPUT_SIZE_AUTO = 0x0000;

    /** 入力サイズA4(LEF)：Input size A4 (LEF) */
    public static final int INPUT_SIZE_A4_LEF = 0x0104;

    /** 入力サイズA4(SEF)：Input size A4 (SEF) */
    public static final int INPUT_SIZE_A4_SEF = 0x1104;

    /** 入力サイズ8.5x11(LEF)：Input Size 8.5x11 (LEF) */
    public static final int INPUT_SIZE_LETTER_812x11_LEF = 0x060f;

    /** 入力サイズ8.5x11(SEF)：Input size 8.5x11 (SEF) */
    public static final int INPUT_SIZE_LETTER_812x11_SEF = 0x160f;

    /** 入力サイズ8.5x14(SEF)：Input size 8.5x14 (SEF) */
    public static final int INPUT_SIZE_LEGAL_812x14_SEF = 0x160b;

    /** 入力サイズA3(SEF)：Input size A3 (SEF) */
    public static final int INPUT_SIZE_A3_SEF = 0x1103;

    /** 画像濃度デフォルト値：Image density default value */
    public static final int DEFAULT_IMAGE_IMAGE_DENSITY_VALUE = 0x0000;

    /** 鮮鋭度デフォルト値：Sharpness default value */
    public static final int DEFAULT_IMAGE_SHARPNESS_VALUE = 0x0000;

    /** 文字判別デフォルト値：Text discrimination default value */
    public static final int DEFAULT_TEXT_DISCRIMINATION_VALUE = 0x0000;

    /** 原稿台：Platen */
    public static final int INPUT_PLACE_PLATEN = 0;

    /** ADF：ADF */
    public static final int INPUT_PLACE_ADF = 1;

    /** 片面：One side */
    public static final int SCAN_SIDE_SIMPLEX = 0;

    /** 両面：Both sides */
    public static final int SCAN_SIDE_DUPLEX = 1;

    /** プレビュースキャン：Preview scan */
    public static final int SCAN_TYPE_PREVIEW_SCAN = 0;

    /** スキャン：Scan */
    public static final int SCAN_TYPE_SCAN = 1;

    /** 文字：Character */
    public static final int INPUT_MODE_CHARACTER = 0x0000;

    /** 写真：Photo */
    public static final int INPUT_MODE_PRINT_PHOTO = 0x0001;

    /** 文字/写真：Character/Photo */
    public static final int INPUT_MODE_CHARACTER_PRINT_PHOTO = 0x0002;

    /** 淡墨：Light writing */
    public static final int INPUT_MODE_THIN_CHARACTER = 0x0003;

    /** 地図：Map */
    public static final int INPUT_MODE_MAP = 0x0004;

    /** 写真(印画紙)：Photograph (Printing paper) */
    public static final int INPUT_MODE_PHOTOGRAPHIC_PRINTING_PAPER = 0x0005;

    /** 文字/写真(印画紙)：Character / Photograph (Photo paper) */
    public static final int INPUT_MODE_CHARACTER_PHOTOGRAPHIC_PRINTING_PAPER = 0x0006;

    /** コピー用紙：Copy paper */
    public static final int INPUT_MODE_COPY_PAPER = 0x0007;

    /** PDFファイル形式：PDF File format */
    public static final int FILE_FORMAT_PDF = 0x0083;

    /** RAWデータ：RAW data */
    public static final int FILE_FORMAT_RAW = 0x0000;

    /** JPEGファイル形式：JPEG file format */
    public static final int FILE_FORMAT_JPEG = 0x0081;

    /** TIFFファイル形式：TIFF file format */
    public static final int FILE_FORMAT_TIFF = 0x0082;

    /** コンパクトPDFファイル形式：COmpact PDF file format */
    public static final int FILE_FORMAT_COMPACT_PDF = 0x0084;

    /** FMITファイル形式：FMIT File Format */
    public static final int FILE_FORMAT_FMIT = 0x0083;

    /** 拡張子 PDF ：Extension PDF */
    public static final String EXTENSION_PDF = "pdf";

    /** 拡張子 JPEG ：Extension JPEG */
    public static final String EXTENSION_JPEG = "jpeg";

    /** 2値(文字)：2 values (character) */
    public static final int COLOR_TYPE_THRESHOLD = 0;

    /** 多値(写真)：Multi-value (photo) */
    public static final int COLOR_TYPE_GRAY_SCALE = 4;

    /** カラー：Color */
    public static final int COLOR_TYPE_COLOR = 5;

    /** 2値のカラーデータ幅：Color data width of threshold */
    public static final int COLOR_DATA_WIDTH_THRESHOLD = 1;

    /** グレースケールのカラーデータ幅：Color data width data width of grayscale */
    public static final int COLOR_DATA_WIDTH_GRAY_SCALE = 8;

    /** カラーのカラーデータ幅：Color data width of color */
    public static final int COLOR_DATA_WIDTH_COLOR = 24;

    /** プッシュスキャン：Push scan */
    private MfpSettingBoolean settingPushScan;

    /** 任意の名前：Any name */
    private String saveFileName;

    /** ファイル形式：File Format */
    private MfpSettingInteger settingFileFormat;

    /** ページ設定：Page design */
    private MfpSettingBoolean settingPageSet;

    /** スキャン範囲：Scan range */
    private MfpSettingArea settingScanArea;

    /** 入力サイズ：Input size */
    private MfpSettingInteger settingInputSize;

    /** 解像度：Resolution */
    private MfpSettingInteger settingResolution;

    /** カラータイプ：Color type */
    private MfpSettingInteger settingColorType;

    /** 読取面：Reading surface */
    private MfpSettingInteger settingInputPlace;

    /** 両面設定：Double-sided setting */
    private MfpSettingInteger settingDuplex;

    /** ドキュメント名：Document name */
    private MfpSettingString settingDocumentName;

    /** 連続読取：Continuous reading */
    private MfpSettingContinuousScan settingContinuationRead;

    /** 画像補正：Image correction */
    private MfpSettingInteger settingQualityImprovement;

    /** 濃度調整(文字)：Density adjustment(Character) */
    private MfpSettingInteger settingContrast;

    /** 色かぶり補正：Tint correction */
    private MfpSettingInteger settingDisposalGroundColor;

    /** 裏写り補正：Show-through correction */
    private MfpSettingInteger settingDisposalBleedthrough;

    /** 網点補正：Halftone correction */
    private MfpSettingInteger settingDisposalHalftone;

    /** 濃度調整(写真)：Density adjustment(Photo) */
    private MfpSettingInteger settingRetrievalSlope;

    /** 低濃度補正：Low density adjustment */
    private MfpSettingAutoManual settingAdjustGround;

    /** 調整色：Adjust color */
    private MfpSettingAutoManual settingAdjustColor;

    /** 青焼き調整：BluePrint adjustment */
    private MfpSettingAutoManual settingAdjustDensity;

    /** 鮮鋭度設定：Sharpness setting */
    private MfpSettingInteger settingSharpness;

    /** 消去設定：Erase setting */
    private MfpSettingArea settingErase;

    /** ブック連続読取設定：Book continuous reading setting */
    private MfpSettingBookContinuousShoot settingBookContinuousShoot;

    /** 用紙方向：Paper orientation */
    private MfpSettingInteger settingPaperDirection;

    /** 入力モード：Input Mode */
    private MfpSettingInteger settingInputMode;

    /** 用紙種別選択：Paper type selection */
    private MfpSettingInteger settingSelectPaperType;

    /** 用紙とじ方向：Paper binding direction */
    private MfpSettingInteger settingPaperBinding;

    /** 汚れ軽減：Reduce dirty */
    private MfpSettingBoolean settingReduceDirty;

    /** 濃度調整：Image density adjustment */
    private MfpSettingInteger settingImageDensity;

    /** 文字判別：character discrimination */
    private MfpSettingInteger settingTextDiscrimination;

    /** PDF暗号化設定：PDF encryption setting */
    private MfpSettingInteger settingPdfEncryption;

    /** PDF暗号化レベル設定：PDF encryption level setting when PDF encryption is applied */
    private MfpSettingInteger settingPdfEncryptionLevel;

    /** 暗号化PDFパスワード設定：Encryption PDF password setting when PDF encryption is applied */
    private String settingEncryptedPdfPass;

    /** 暗号化PDF印刷パスワード設定：Encrypted PDF authentication password setting */
    private String settingEncryptedPdfAuthPass;

    /** PDF印刷制限設定：PDF Print Limitation Setting */
    private MfpSettingInteger settingEncryptPdfPrintingLevel;

    /** PDF画像抽出設定：PDF Extract Image Setting Level Setting */
    private MfpSettingInteger settingEncryptPdfImageExtSetting;

    /** PDF変更制限設定：PDF Change Restriction Setting Level Setting */
    private MfpSettingInteger settingEncryptPdfChanging;

    /** PDFアウトライン作成設定：PDF outline creation setting */
    private MfpSettingInteger settingOutlinePdf;

    /** 原稿裏表指定(SPDF)設定：Manuscript reverse side specification (SPDF) setting */
    private MfpSettingInteger settingSpdf;

    /** OCRの言語設定：Language setting of OCR */
    private MfpSettingInteger settingSpdfLang;

    /** SPDF回転設定：SPDF rotation setting */
    private MfpSettingInteger settingSpdfSpin;

    /** 軽い(LPDF変換)設定：Light (LPDF conversion) setting */
    private MfpSettingInteger settingLpdf;

    /** PDF/A設定：PDF/A setting */
    private MfpSettingInteger settingPdfA;

    /** 一時ファイルフォーマット：Temporary file format */
    private int tmpFileFormat;

    /**
     * ユーザID取得.
     * Get user ID
     *
     * @return ユーザID User ID
     */
    public String getUserId() {
        Logger.methodStart(CLASS_NAME);
        // mUserInfo may be unset. In that case null is returned rather than an exception, so
        // callers must handle a null user ID.
        String userId = super.mUserInfo != null ? super.mUserInfo.getUserId() : null;
        Logger.methodEnd(CLASS_NAME);
        return userId;
    }

    /**
     * 任意の名前取得.
     *
     * @return 任意の名前 Any Name
     */
    public String getSaveFileName() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.saveFileName;
    }

    /**
     * 任意の名前更新.
     *
     * @param saveFileName 任意の名前：Any Name
     */
    public void setSaveFileName(String saveFileName) {
        Logger.methodStart(CLASS_NAME);
        this.saveFileName = saveFileName;
        Logger.methodEnd(CLASS_NAME);
    }

    /**
     * プッシュスキャン取得.
     *
     * @return プッシュスキャン Push scan
     */
    public MfpSettingBoolean getSettingPushScan() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        // This and the other setting getters return the held object itself, not a copy, so
        // changing the returned setting changes this parameter set.
        return this.settingPushScan;
    }

    /**
     * ファイル形式取得.
     *
     * @return ファイル形式 File format
     */
    public MfpSettingInteger getSettingFileFormat() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingFileFormat;
    }

    /**
     * ページ設定取得.
     *
     * @return ページ設定 Page setting
     */
    public MfpSettingBoolean getSettingPageSet() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingPageSet;
    }

    /**
     * スキャン範囲取得.
     *
     * @return スキャン範囲 Scan range
     */
    public MfpSettingArea getSettingScanArea() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingScanArea;
    }

    /**
     * 入力サイズ取得.
     *
     * @return 入力サイズ Input size
     */
    public MfpSettingInteger getSettingInputSize() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingInputSize;
    }

    /**
     * 解像度取得.
     *
     * @return 解像度 Resolution
     */
    public MfpSettingInteger getSettingResolution() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingResolution;
    }

    /**
     * カラータイプ取得.
     *
     * @return カラータイプ Color type
     */
    public MfpSettingInteger getSettingColorType() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingColorType;
    }

    /**
     * 読取面取得.
     *
     * @return 読み取り面 Reading Surface
     */
    public MfpSettingInteger getSettingInputPlace() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingInputPlace;
    }

    /**
     * 両面設定取得.
     *
     * @return 両面設定 Double-sided setting
     */
    public MfpSettingInteger getSettingDuplex() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingDuplex;
    }

    /**
     * ドキュメント名取得.
     *
     * @return ドキュメント名 Document Name
     */
    public MfpSettingString getSettingDocumentName() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingDocumentName;
    }

    /**
     * 連続読取取得.
     *
     * @return 連続読取 Continuous reading
     */
    public MfpSettingContinuousScan getSettingContinuationRead() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingContinuationRead;
    }

    /**
     * 画像補正取得.
     *
     * @return 画像補正 Image correction
     */
    public MfpSettingInteger getSettingQualityImprovement() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingQualityImprovement;
    }

    /**
     * 濃度調整取得.
     *
     * @return 濃度調整 Density adjustment
     */
    public MfpSettingInteger getSettingContrast() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingContrast;
    }

    /**
     * 色かぶり補正取得.
     *
     * @return 色かぶり補正 Tint correction
     */
    public MfpSettingInteger getSettingDisposalGroundColor() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingDisposalGroundColor;
    }

    /**
     * 裏写り補正取得.
     *
     * @return 裏写り補正 Show-through correction
     */
    public MfpSettingInteger getSettingDisposalBleedthrough() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingDisposalBleedthrough;
    }

    /**
     * 網点補正取得.
     *
     * @return 網点補正 Halftone correction
     */
    public MfpSettingInteger getSettingDisposalHalftone()
    {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingDisposalHalftone;
    }

    /**
     * 濃度調整(写真)取得.
     *
     * @return 濃度調整(写真) Adjust Darkness (Photo)
     */
    public MfpSettingInteger getSettingRetrievalSlope() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingRetrievalSlope;
    }

    /**
     * 低濃度補正取得.
     *
     * @return 低濃度補正 Low density correction
     */
    public MfpSettingAutoManual getSettingAdjustGround() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingAdjustGround;
    }

    /**
     * 調整色取得.
     *
     * @return 調整色 Adjust Color
     */
    public MfpSettingAutoManual getSettingAdjustColor() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingAdjustColor;
    }

    /**
     * 青焼き調整取得.
     *
     * @return 青焼き調整 Blueprint Adjustment
     */
    public MfpSettingAutoManual getSettingAdjustDensity() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingAdjustDensity;
    }

    /**
     * 鮮鋭度設定取得.
     *
     * @return 鮮鋭度設定 Sharpness Setting
     */
    public MfpSettingInteger getSettingSharpness() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingSharpness;
    }

    /**
     * 消去設定取得.
     *
     * @return 消去設定 Erase setting
     */
    public MfpSettingArea getSettingErase() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingErase;
    }

    /**
     * ブック連続読取設定取得.
     *
     * @return ブック連続読取設定 Book Continuous Reading Setting
     */
    public MfpSettingBookContinuousShoot getSettingBookContinuousShoot()
    {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingBookContinuousShoot;
    }

    /**
     * 用紙方向取得.
     *
     * @return 用紙方向 Paper orientation
     */
    public MfpSettingInteger getSettingPaperDirection() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingPaperDirection;
    }

    /**
     * 入力モード取得.
     *
     * @return 入力モード Input mode
     */
    public MfpSettingInteger getSettingInputMode() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingInputMode;
    }

    /**
     * 用紙種別選択取得.
     *
     * @return 用紙種別選択 Paper type selection
     */
    public MfpSettingInteger getSettingSelectPaperType() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingSelectPaperType;
    }

    /**
     * 用紙とじ方向取得.
     *
     * @return 用紙とじ方向 Paper binding direction
     */
    public MfpSettingInteger getSettingPaperBinding() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingPaperBinding;
    }

    /**
     * 汚れ軽減取得.
     *
     * @return 汚れ軽減 Reduce dirty
     */
    public MfpSettingBoolean getSettingReduceDirty() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingReduceDirty;
    }

    /**
     * 文字判別取得.
     *
     * @return 文字判別 Character discrimination
     */
    public MfpSettingInteger getSettingTextDiscrimination()
    {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingTextDiscrimination;
    }

    /**
     * 濃度調整取得.
     *
     * @return 濃度調整 Adjust Image Density
     */
    public MfpSettingInteger getSettingImageDensity() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingImageDensity;
    }

    /**
     * PDF暗号化設定取得.
     *
     * @return settingPdfEncryption
     */
    public MfpSettingInteger getSettingPdfEncryption() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingPdfEncryption;
    }

    /**
     * PDF暗号化レベル設定取得.
     *
     * @return settingPdfEncryptionLevel
     */
    public MfpSettingInteger getSettingPdfEncryptionLevel() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingPdfEncryptionLevel;
    }

    /**
     * 暗号化PDFパスワード設定取得.
     *
     * @return settingEncryptedPdfPass
     */
    public String getSettingEncryptedPdfPass() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingEncryptedPdfPass;
    }

    /**
     * 暗号化PDF印刷パスワード設定取得.
     *
     * @return settingEncryptedPdfAuthPass
     */
    public String getSettingEncryptedPdfAuthPass() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingEncryptedPdfAuthPass;
    }

    /**
     * PDF印刷制限設定取得.
     *
     * @return settingEncryptPdfPrintingLevel
     */
    public MfpSettingInteger getSettingEncryptPdfPrintingLevel() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingEncryptPdfPrintingLevel;
    }

    /**
     * PDF画像抽出設定取得.
     *
     * @return settingEncryptPdfImageExtSetting
     */
    public MfpSettingInteger getSettingEncryptPdfImageExtSetting() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingEncryptPdfImageExtSetting;
    }

    /**
     * PDF変更制限設定取得.
     *
     * @return settingEncryptPdfChanging
     */
    public MfpSettingInteger getSettingEncryptPdfChanging() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingEncryptPdfChanging;
    }

    /**
     * PDFアウトライン作成設定取得.
     *
     * @return settingOutlinePdf
     */
    public MfpSettingInteger getSettingOutlinePdf() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingOutlinePdf;
    }

    /**
     * 原稿裏表指定設定取得.
     *
     * @return settingSpdf
     */
    public MfpSettingInteger getSettingSpdf() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingSpdf;
    }

    /**
     * OCR言語設定取得.
     *
     * @return settingSpdfLang
     */
    public MfpSettingInteger getSettingSpdfLang() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingSpdfLang;
    }

    /**
     * SPDF回転設定取得.
     *
     * @return settingSpdfSpin
     */
    public MfpSettingInteger getSettingSpdfSpin() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingSpdfSpin;
    }

    /**
     * 軽い(LPDF変換)設定取得.
     *
     * @return settingLpdf
     */
    public MfpSettingInteger getSettingLpdf() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingLpdf;
    }

    /**
     * PDF/A設定取得.
     *
     * @return settingPdfA
     */
    public MfpSettingInteger getSettingPdfA() {
        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        return this.settingPdfA;
    }

    /**
     * 一時ファイルフォーマット取得.
     *
     * @return 一時ファイルフォーマット
     */
    public int getTmpFileFormat() {

        Logger.methodStart(CLASS_NAME);
        Logger.methodEnd(CLASS_NAME);
        // Starts as FILE_FORMAT_JPEG from the constructor. It is kept apart from
        // settingFileFormat, and getFileFormat never reads it.
        return this.tmpFileFormat;
    }

    /**
     * 一時ファイルフォーマット更新.
     *
     * @param tmpFileFormat 一時ファイルフォーマット
     */
    public void setTmpFileFormat(int tmpFileFormat) {
        // Any int is stored unchecked. Unlike the other setters, this one does not log entry and
        // exit.
        this.tmpFileFormat = tmpFileFormat;
    }

    /**
     * Although this is an instance method, the returned builder wraps a new default instance. None
     * of this object's settings carry over into it.
     */
    public Builder builder() {
        return new Builder();
    }

    /**
     * スキャン設定情報クラス ビルダー.
     *
     */
    public static class Builder {
        private static final String className = Builder.class.getSimpleName();

        /**
         * The single instance this builder fills in. Every setter writes into it, and build()
         * hands out this same object.
         */
        private MfpScanParam param = null;

        /**
         * Leaves every setting exactly as the constructor made it, with no device-based starting
         * values.
         */
        public Builder() {
            Logger.methodStart(className);
            param = new MfpScanParam();
            Logger.methodEnd(className);
        }

        public Builder(MfpInfo mfpInfo, ScanCapabilityFunc.ScanCapability scanCap) {
            Logger.methodStart(className);
            param = new MfpScanParam();
            // The device the scan runs on.
            param.mfpInfo = mfpInfo;
            // initialize tolerates null arguments and then leaves the constructor defaults, so
            // this overload does not fail on missing device information.
            param.initialize(mfpInfo, scanCap);
            Logger.methodEnd(className);
        }

        /**
         * Each setter stores the enable flag and the value together. The value is passed on even
         * when isEnable is false, and no range check is made here, so any int or flag reaches the
         * setting.
         */
        public Builder setPushScan(boolean isEnable, boolean flgON) {
            Logger.methodStart(className);
            param.settingPushScan.setIsEnable(isEnable);
            param.settingPushScan.setValue(flgON);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setFileFormat(boolean isEnable, int type) {
            Logger.methodStart(className);
            param.settingFileFormat.setIsEnable(isEnable);
            param.settingFileFormat.setValue(type);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setInputSize(boolean isEnable, int type) {
            Logger.methodStart(className);
            param.settingInputSize.setIsEnable(isEnable);
            param.settingInputSize.setValue(type);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setResolution(boolean isEnable, int type) {
            Logger.methodStart(className);
            param.settingResolution.setIsEnable(isEnable);
            param.settingResolution.setValue(type);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setColorType(boolean isEnable, int type) {
            Logger.methodStart(className);
            param.settingColorType.setIsEnable(isEnable);
            param.settingColorType.setValue(type);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setInputPlace(boolean isEnable, int type) {
            Logger.methodStart(className);
            param.settingInputPlace.setIsEnable(isEnable);
            param.settingInputPlace.setValue(type);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setDuplex(boolean isEnable, int flgON) {
            Logger.methodStart(className);
            param.settingDuplex.setIsEnable(isEnable);
            param.settingDuplex.setValue(flgON);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setInputMode(boolean isEnable, int type) {
            Logger.methodStart(className);
            param.settingInputMode.setIsEnable(isEnable);
            param.settingInputMode.setValue(type);
            Logger.methodEnd(className);
            return this;
        }

        /**
         * No copy is made. Setter calls on this builder after build() still change the returned
         * object, and calling build() twice gives the same object.
         */
        public MfpScanParam build() {
            Logger.methodStart(className);
            Logger.methodEnd(className);
            return param;
        }

        public Builder setPdfEncryption(boolean isEnable, int pdfEncryptionSetting) {
            Logger.methodStart(className);
            param.settingPdfEncryption.setIsEnable(isEnable);
            param.settingPdfEncryption.setValue(pdfEncryptionSetting);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setEncryptedPdfPass(boolean isEnable, String pass) {
            Logger.methodStart(className);
            // The password is stored as given, so passing null clears a previously set password.
            param.settingEncryptedPdfPass = pass;
            Logger.methodEnd(className);
            return this;
        }

        public Builder setSpdf(boolean isEnable, int flgON) {
            Logger.methodStart(className);
            param.settingSpdf.setIsEnable(isEnable);
            param.settingSpdf.setValue(flgON);
            Logger.methodEnd(className);
            return this;
        }

        public Builder setSpdfLang(boolean isEnable, int lang) {
            Logger.methodStart(className);
            param.settingSpdfLang.setIsEnable(isEnable);
            param.settingSpdfLang.setValue(lang);
            Logger.methodEnd(className);
            return this;
        }
    }

    /**
     * スキャン設定情報クラス コンストラクタ.
     *
     */
    private MfpScanParam() {
        Logger.methodStart(CLASS_NAME);
        // Starts as an empty string rather than null, so getSaveFileName returns "" until a name
        // is set.
        saveFileName = "";

        settingPushScan = new MfpSettingBoolean();
        settingFileFormat = new MfpSettingInteger();
        settingPageSet = new MfpSettingBoolean();
        settingScanArea = new MfpSettingArea();
        settingInputSize = new MfpSettingInteger();
        settingResolution = new MfpSettingInteger();
        settingColorType = new MfpSettingInteger();
        settingInputPlace = new MfpSettingInteger();
        settingDuplex = new MfpSettingInteger();
        settingDocumentName = new MfpSettingString();
        settingContinuationRead = new MfpSettingContinuousScan();
        settingQualityImprovement = new MfpSettingInteger();
        settingContrast = new MfpSettingInteger();
        settingDisposalGroundColor = new MfpSettingInteger();
        settingDisposalBleedthrough = new MfpSettingInteger();
        settingDisposalHalftone = new MfpSettingInteger();
        settingRetrievalSlope = new MfpSettingInteger();
        settingAdjustGround = new MfpSettingAutoManual();
        settingAdjustColor = new MfpSettingAutoManual();
        settingAdjustDensity = new MfpSettingAutoManual();
        settingSharpness = new MfpSettingInteger();
        settingErase = new MfpSettingArea();
        settingBookContinuousShoot = new MfpSettingBookContinuousShoot();
        settingPaperDirection = new MfpSettingInteger();
        settingInputMode = new MfpSettingInteger();

        settingSelectPaperType = new MfpSettingInteger();
        settingPaperBinding = new MfpSettingInteger();
        settingReduceDirty = new MfpSettingBoolean();
        settingImageDensity = new MfpSettingInteger();
        settingTextDiscrimination = new MfpSettingInteger();

        settingPdfEncryption = new MfpSettingInteger();
        settingPdfEncryptionLevel = new MfpSettingInteger();
        settingEncryptPdfPrintingLevel = new MfpSettingInteger();
        settingEncryptPdfImageExtSetting = new MfpSettingInteger();
        settingEncryptPdfChanging = new MfpSettingInteger();
        settingOutlinePdf = new MfpSettingInteger();
        settingSpdf = new MfpSettingInteger();
        settingSpdfLang = new MfpSettingInteger();
        settingSpdfSpin = new MfpSettingInteger();
        settingLpdf = new MfpSettingInteger();
        settingPdfA = new MfpSettingInteger();

        // 一時ファイルフォーマット
        tmpFileFormat = MfpScanParam.FILE_FORMAT_JPEG;

        // All setting holders exist before the Builder touches them. This is why the Builder
        // setters can dereference param's fields without null checks.
        Logger.methodEnd(CLASS_NAME);
    }

    /**
     * ファイル形式取得.
     *
     * @return ファイル形式 File format
     */
    public int getFileFormat() {
        // When the file format setting is disabled, JPEG (0x0081) is reported whatever value is
        // stored. For example, after setFileFormat(false, FILE_FORMAT_TIFF) this still returns
        // FILE_FORMAT_JPEG.
        return this.settingFileFormat.isIsEnable() ?
            this.settingFileFormat.getValue() :
            MfpScanParam.FILE_FORMAT_JPEG;
    }

    /**
     * 本インスタンスの初期化.
     *
     * @param mfpInfo MFP情報
     *                MFP information
     * @param scanCap スキャン 装置機能
     *                Scanning device function
     */
    private void initialize(MfpInfo mfpInfo, ScanCapabilityFunc.ScanCapability scanCap) {
        // If mfpInfo, its productId or scanCap is null, device initialization is skipped silently
        // and the settings keep their constructed defaults.
        if (mfpInfo != null && mfpInfo.productId != null && scanCap!= null) {
            // デバイス種別が2の場合のみ装置機能から初期値を設定する
            if (MfpProfileRegistry.getDeviceType(mfpInfo.productId) == 2) {
                // The six initializers each write a different setting, so their order does not
                // matter. All other settings, such as input size, duplex and the PDF options, keep
                // their constructed defaults even on a type 2 device.
                setInitialResolution(scanCap);
                setInitialOutputDataType(scanCap);
                setInitialLowDensityAdjustment(scanCap);
                setInitialScanMode(scanCap);
                setInitialSharpness(scanCap);
                setInitialTextDiscrimination(scanCap);
            }
        }
    }

    /**
     * 解像度の初期値設定.
     *
     * @param scanCap スキャン 装置機能
     *                Scanning device function
     */
    private void setInitialResolution(ScanCapabilityFunc.ScanCapability scanCap) {
        // The starting resolution is the device's minimum X resolution. No Y value from the
        // capability is consulted.
        this.settingResolution.setIsEnable(true);
        this.settingResolution.setValue(scanCap.minResolutionX);
    }

    /**
     * 出力データ種別の初期値設定.
     *
     * @param scanCap スキャン 装置機能
     *                Scanning device function
     */
    private void setInitialOutputDataType(ScanCapabilityFunc.ScanCapability scanCap){
        // COLOR_TYPE_THRESHOLD (0) applies when the device reports neither gray nor colour. The
        // checks below run in order and the last true one wins.
        int colorType = MfpScanParam.COLOR_TYPE_THRESHOLD;
        if (scanCap.color.gray == true) {
            colorType = MfpScanParam.COLOR_TYPE_GRAY_SCALE;
        }
        // This check follows the gray check so that colour takes precedence. For example,
        // gray=true and color=true gives COLOR_TYPE_COLOR (5), not 4. The values 0, 4 and 5 are
        // not contiguous, so they cannot be used as array indexes.
        if (scanCap.color.color == true) {
            colorType = MfpScanParam.COLOR_TYPE_COLOR;
        }
        // The setting is enabled even in the fallback case, so a device reporting no colour
        // support still gets COLOR_TYPE_THRESHOLD sent.
        this.settingColorType.setIsEnable(true);
        this.settingColorType.setValue(colorType);
    }

    /**
     * 低濃度補正量の初期値設定.
     *
     * @param scanCap スキャン 装置機能
     *                Scanning device function
     */
    private void setInitialLowDensityAdjustment(ScanCapabilityFunc.ScanCapability scanCap){
        // The setting is enabled, and false is passed together with the device's maxLowDensity.
        // The starting amount is therefore the maximum the capability reports, not
        // ADJUST_GROUND_AUTO.
        this.settingAdjustGround.setIsEnable(true);
        this.settingAdjustGround.setValue(false, scanCap.maxLowDensity);
    }

    /**
     * スキャンモード種別の初期値設定.
     *
     * @param scanCap スキャン 装置機能
     *                Scanning device function
     */
    private void setInitialScanMode(ScanCapabilityFunc.ScanCapability scanCap){
        // INPUT_MODE_CHARACTER (0x0000) is used when no mode flag below is true. Each later if
        // overwrites the earlier result, so the last true flag wins.
        int modeType = MfpScanParam.INPUT_MODE_CHARACTER;
        // The effective priority, from highest to lowest, is text_printPhoto, printedPhoto,
        // lowContrast, map, photoPaper, text_photoPaper, then copiedPaper. For example, map=true
        // and printedPhoto=true together give INPUT_MODE_PRINT_PHOTO (0x0001). Reordering these
        // blocks changes which mode a device with several flags starts in.
        if (scanCap.mode.copiedPaper == true){
            modeType = MfpScanParam.INPUT_MODE_COPY_PAPER;
        }
        if (scanCap.mode.text_photoPaper == true){
            modeType = MfpScanParam.INPUT_MODE_CHARACTER_PHOTOGRAPHIC_PRINTING_PAPER;
        }
        if (scanCap.mode.photoPaper == true){
            modeType = MfpScanParam.INPUT_MODE_PHOTOGRAPHIC_PRINTING_PAPER;
        }
        if (scanCap.mode.map == true){
            modeType = MfpScanParam.INPUT_MODE_MAP;
        }
        if (scanCap.mode.lowContrast == true){
            modeType = MfpScanParam.INPUT_MODE_THIN_CHARACTER;
        }
        if (scanCap.mode.printedPhoto == true){
            modeType = MfpScanParam.INPUT_MODE_PRINT_PHOTO;
        }
        if (scanCap.mode.text_printPhoto == true){
            modeType = MfpScanParam.INPUT_MODE_CHARACTER_PRINT_PHOTO;
        }
        // Enabled even when no flag was set, in which case INPUT_MODE_CHARACTER is the value sent.
        this.settingInputMode.setIsEnable(true);
        this.settingInputMode.setValue(modeType);
    }

    /**
     * 鮮鋭度補正量の初期値設定.
     *
     * @param scanCap スキャン 装置機能
     *                Scanning device function
     */
    private void setInitialSharpness(ScanCapabilityFunc.ScanCapability scanCap){
        // The starting sharpness is the device's reported maximum, not
        // DEFAULT_IMAGE_SHARPNESS_VALUE (0x0000). That constant is not what a type 2 device starts
        // from.
        this.settingSharpness.setIsEnable(true);
        this.settingSharpness.setValue(scanCap.maxSharpness);
    }

    /**
     * 文字判別補正量の初期値設定.
     *
     * @param scanCap スキャン 装置機能
     *                Scanning device function
     */
    private void setInitialTextDiscrimination(ScanCapabilityFunc.ScanCapability scanCap){
        // The starting value is the device's maxTextDiscrimination, not
        // DEFAULT_TEXT_DISCRIMINATION_VALUE (0x0000). It follows the same pattern as sharpness.
        this.settingTextDiscrimination.setIsEnable(true);
        this.settingTextDiscrimination.setValue(scanCap.maxTextDiscrimination);
    }
}
