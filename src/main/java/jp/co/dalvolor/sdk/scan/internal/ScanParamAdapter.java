/*
 * Turns an MfpScanParam into the int, boolean and string values a ScanRequestBase scan request
 * reads. Most getters check whether the matching setting is enabled and return its value if so,
 * and a fixed default otherwise, so disabled settings never reach callers. ScanParamEncoder reads
 * these getters field by field when it packs the scan parameter message, and ScanParameterSetter
 * reads getFileFormat to predict the device's output format. Every method except getDevice wraps
 * its work in Logger.enter and Logger.leave under this class's tag.
 */
package jp.co.dalvolor.sdk.scan.internal;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.scan.MfpScanParam;
import jp.co.dalvolor.sdk.scan.ScanRequestBase;
import jp.co.dalvolor.sdk.util.Logger;

public class ScanParamAdapter extends ScanRequestBase {
	private static final String logTag = ScanParamAdapter.class.getSimpleName();
	/**
	 * Wrapped settings; every getter reads them again on each call instead of caching a value.
	 */
	private final MfpScanParam param;

	public ScanParamAdapter(MfpScanParam _param) {
		Logger.enter(logTag);
		param = _param;
		Logger.leave(logTag);
	}

	@Override
	protected String getName() {
		Logger.enter(logTag);
		
		Logger.leave(logTag);
		return param.getSaveFileName();
	}

	public int getResolution() {
		Logger.enter(logTag);
		
		// A disabled resolution gives 300; an enabled value of 600 gives 600.
		int resolution = (param.getSettingResolution().isIsEnable()) ? param
				.getSettingResolution().getValue() : 300;
		Logger.leave(logTag);
		return resolution;
	}
	
	/**
	 * Same computation as getResolution; the encoder writes both results into the first two fields
	 * of the basic settings block.
	 */
	public int getResolutionValue() {
		Logger.enter(logTag);
		
		int resolution = (param.getSettingResolution().isIsEnable()) ? param
				.getSettingResolution().getValue() : 300;
		Logger.leave(logTag);
		return resolution;
	}

	public int getType() {
		Logger.enter(logTag);
		
		// A disabled color type gives 0.
		int type = (param.getSettingColorType().isIsEnable()) ? param
				.getSettingColorType().getValue() : 0;
		Logger.leave(logTag);
		return type;
	}

	public int getColorDepth() {
		Logger.enter(logTag);
		
		// Starts at the threshold width and keeps it when color type is disabled, or when it is
		// enabled with a value other than gray scale or color.
		int val = MfpScanParam.COLOR_DATA_WIDTH_THRESHOLD;
		if (param.getSettingColorType().isIsEnable()) {
			switch (param.getSettingColorType().getValue()) {
			case MfpScanParam.COLOR_TYPE_GRAY_SCALE:
				val = MfpScanParam.COLOR_DATA_WIDTH_GRAY_SCALE;
				break;
			case MfpScanParam.COLOR_TYPE_COLOR:
				val = MfpScanParam.COLOR_DATA_WIDTH_COLOR;
				break;
			default:
				break;
			}
		}
		Logger.leave(logTag);
		return val;
	}

	public int getFileFormat() {
		Logger.enter(logTag);
		
		int fileFormat = (param.getSettingFileFormat().isIsEnable()) ? param
				.getSettingFileFormat().getValue() : MfpScanParam.FILE_FORMAT_PDF;
		Logger.leave(logTag);
		return fileFormat;
	}

	@Override
	public boolean isMultiPage() {
		Logger.enter(logTag);
		
		// True unless the file format is enabled and set to JPEG; a disabled format counts as
		// multi-page, because getFileFormat then reports PDF.
		boolean enabled = ((!param.getSettingFileFormat().isIsEnable()) || (param
				.getSettingFileFormat().getValue() != MfpScanParam.FILE_FORMAT_JPEG));
		Logger.leave(logTag);
		return enabled;
	}

	public int getDuplex() {
		Logger.enter(logTag);
		
		int duplex = (param.getSettingDuplex().isIsEnable()) ? param
				.getSettingDuplex().getValue() : 0;
		Logger.leave(logTag);
		return duplex;
	}

	public int getGroundAdjust() {
		Logger.enter(logTag);
		
		int groundAdjust;
		// Auto applies when the setting is disabled or marked auto; only an enabled setting that
		// is not auto passes its manual value through.
		if ((!param.getSettingAdjustGround().isIsEnable())
				|| param.getSettingAdjustGround().getIsAuto()) {
			groundAdjust = MfpScanParam.ADJUST_GROUND_AUTO;
		} else {
			groundAdjust = param.getSettingAdjustGround().getParamManual();
		}
		Logger.leave(logTag);
		return groundAdjust;
	}

	public int getPaperDirection() {
		Logger.enter(logTag);
		
		int paperDirection = (param.getSettingPaperDirection().isIsEnable()) ? param
				.getSettingPaperDirection().getValue() : 0;
		Logger.leave(logTag);
		return paperDirection;
	}

	public int getPaperBinding() {
		Logger.enter(logTag);
		
		int paperBinding = (param.getSettingPaperBinding().isIsEnable()) ? param
				.getSettingPaperBinding().getValue() : 0;
		Logger.leave(logTag);
		return paperBinding;
	}

	/**
	 * Always one copy, whatever the wrapped settings hold.
	 */
	public int getCopies() {
		Logger.enter(logTag);
		Logger.leave(logTag);
		return 1;
	}

	public int getInputMode() {
		Logger.enter(logTag);
		
		// A disabled input mode falls back to the character, print and photo constant rather than
		// 0.
		int inputMode = (param.getSettingInputMode().isIsEnable()) ? param
				.getSettingInputMode().getValue() : MfpScanParam.INPUT_MODE_CHARACTER_PRINT_PHOTO;
		Logger.leave(logTag);
		return inputMode;
	}

	public int getInputSize() {
		Logger.enter(logTag);
		
		int inputSize = (param.getSettingInputSize().isIsEnable()) ? param
				.getSettingInputSize().getValue() : 0;
		Logger.leave(logTag);
		return inputSize;
	}

	public int getColorAdjust() {
		Logger.enter(logTag);
		
		int colorAdjust;
		// Same rule as getGroundAdjust: disabled or auto gives the auto constant, otherwise the
		// manual value.
		if ((!param.getSettingAdjustColor().isIsEnable())
				|| param.getSettingAdjustColor().getIsAuto()) {
			colorAdjust = MfpScanParam.ADJUST_COLOR_AUTO;
		} else {
			colorAdjust = param.getSettingAdjustColor().getParamManual();
		}
		Logger.leave(logTag);
		return colorAdjust;
	}

	public int getInputPlace() {
		Logger.enter(logTag);
		
		int inputPlace = (param.getSettingInputPlace().isIsEnable()) ? param
				.getSettingInputPlace().getValue() : 0;
		Logger.leave(logTag);
		return inputPlace;
	}

	public int getTextDiscrimination() {
		Logger.enter(logTag);
		
		int textDiscrimination = (param.getSettingTextDiscrimination().isIsEnable()) ? param
				.getSettingTextDiscrimination().getValue() : 0;
		Logger.leave(logTag);
		return textDiscrimination;
	}

	public int getSharpness() {
		Logger.enter(logTag);
		
		int sharpness = (param.getSettingSharpness().isIsEnable()) ? param
				.getSettingSharpness().getValue() : 0;
		Logger.leave(logTag);
		return sharpness;
	}

	public int getImageDensity() {
		Logger.enter(logTag);
		
		int imageDensity = (param.getSettingImageDensity().isIsEnable()) ? param
				.getSettingImageDensity().getValue() : 0;
		Logger.leave(logTag);
		return imageDensity;
	}

	public int getColorAdjustEnabled() {
		Logger.enter(logTag);
		
		// The enable state as a 1 or 0 flag; the encoder sends it as a single byte after the color
		// adjust value.
		int colorAdjustEnabled = (param.getSettingAdjustColor().isIsEnable()) ? 1 : 0;
		Logger.leave(logTag);
		return colorAdjustEnabled;
	}

	@Override
	protected boolean isPushScan() {
		Logger.enter(logTag);
		
		// A disabled push scan setting counts as false.
		boolean pushScan = (param.getSettingPushScan().isIsEnable()) ? param
				.getSettingPushScan().getValue() : false;
		Logger.leave(logTag);
		return pushScan;
	}

	/**
	 * Returns the device field directly, with no logging and no enable check.
	 */
	@Override
	public MfpInfo getDevice() {
		return param.mfpInfo;
	}

	public int getPdfEncryption() {
		Logger.enter(logTag);
		
		int pdfEncryption = (param.getSettingPdfEncryption().isIsEnable()) ? param
				.getSettingPdfEncryption().getValue() : 0;
		Logger.leave(logTag);
		return pdfEncryption;
	}

	public int getPdfEncryptionLevel() {
		Logger.enter(logTag);
		
		int pdfEncryptionLevel = (param.getSettingPdfEncryptionLevel().isIsEnable()) ? param
				.getSettingPdfEncryptionLevel().getValue() : 0;
		Logger.leave(logTag);
		return pdfEncryptionLevel;
	}

	/**
	 * Password strings pass through with no enable check; the encoder pads each into a 128-byte
	 * field, and null gives a field of zeros.
	 */
	public String getEncryptedPdfPass() {
		Logger.enter(logTag);
		Logger.leave(logTag);
		return param.getSettingEncryptedPdfPass();
	}

	public String getEncryptedPdfAuthPass() {
		Logger.enter(logTag);
		Logger.leave(logTag);
		return param.getSettingEncryptedPdfAuthPass();
	}

	public int getPdfPrintingLevel() {
		Logger.enter(logTag);
		
		// Unlike most getters here, getPdfPrintingLevel, getPdfImageExtSetting and getPdfChanging
		// fall back to 1, 1 and 3 when disabled, not 0.
		int printingLevel = (param.getSettingEncryptPdfPrintingLevel().isIsEnable()) ? param
				.getSettingEncryptPdfPrintingLevel().getValue() : 1;
		Logger.leave(logTag);
		return printingLevel;
	}

	public int getPdfImageExtSetting() {
		Logger.enter(logTag);
		
		int imageExtSetting = (param.getSettingEncryptPdfImageExtSetting().isIsEnable()) ? param
				.getSettingEncryptPdfImageExtSetting().getValue() : 1;
		Logger.leave(logTag);
		return imageExtSetting;
	}

	public int getPdfChanging() {
		Logger.enter(logTag);
		
		int changing = (param.getSettingEncryptPdfChanging().isIsEnable()) ? param
				.getSettingEncryptPdfChanging().getValue() : 3;
		Logger.leave(logTag);
		return changing;
	}

	public int getOutlinePdf() {
		Logger.enter(logTag);
		
		int outlinePdf = (param.getSettingOutlinePdf().isIsEnable()) ? param
				.getSettingOutlinePdf().getValue() : 0;
		Logger.leave(logTag);
		return outlinePdf;
	}

	public int getSpdf() {
		Logger.enter(logTag);
		
		int spdf = (param.getSettingSpdf().isIsEnable()) ? param.getSettingSpdf()
				.getValue() : 0;
		Logger.leave(logTag);
		return spdf;
	}

	public int getSpdfLang() {
		Logger.enter(logTag);
		
		int spdfLang = (param.getSettingSpdfLang().isIsEnable()) ? param
				.getSettingSpdfLang().getValue() : 0;
		Logger.leave(logTag);
		return spdfLang;
	}

	public int getSpdfSpin() {
		Logger.enter(logTag);
		
		// A disabled setting gives 1 here rather than 0.
		int spdfSpin = (param.getSettingSpdfSpin().isIsEnable()) ? param
				.getSettingSpdfSpin().getValue() : 1;
		Logger.leave(logTag);
		return spdfSpin;
	}

	public int getLpdf() {
		Logger.enter(logTag);
		
		int lpdf = (param.getSettingLpdf().isIsEnable()) ? param.getSettingLpdf()
				.getValue() : 0;
		Logger.leave(logTag);
		return lpdf;
	}

	public int getPdfA() {
		Logger.enter(logTag);
		
		int pdfA = (param.getSettingPdfA().isIsEnable()) ? param.getSettingPdfA()
				.getValue() : 0;
		Logger.leave(logTag);
		return pdfA;
	}

	@Override
	protected int getTmpFileFormat() {
		Logger.enter(logTag);
		// Read straight from the wrapped settings with no enable check.
		int tmpFileFormat=param.getTmpFileFormat();
		Logger.leave(logTag);
		return tmpFileFormat;
	}
}
