/*
 * Holds the two status codes from a device-status inquiry and sorts numeric codes into two
 * categories through a fixed static table. Codes outside the table belong to neither category.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry;

import java.util.HashMap;

public class DeviceStatus {

	private static int CATEGORY_A = 0;
	private static int CATEGORY_B = 1;
	
	/**
	 * The static initializer fills this table once, and later code only reads it; each code maps
	 * to exactly one category.
	 */
	private static HashMap<Integer, Integer> codeCategories = new HashMap<Integer, Integer>();
	
	static {
		codeCategories.put(new Integer(150001), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140002), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140003), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140004), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140005), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140006), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140007), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140008), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140009), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140010), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140011), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140012), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140013), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140014), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140015), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140016), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140017), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140018), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140019), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140020), new Integer(CATEGORY_A));
		codeCategories.put(new Integer(140021), new Integer(CATEGORY_A));
		
		codeCategories.put(new Integer(240043), new Integer(CATEGORY_B));
		codeCategories.put(new Integer(240044), new Integer(CATEGORY_B));
		
		codeCategories.put(new Integer(240030), new Integer(CATEGORY_B));
		codeCategories.put(new Integer(240031), new Integer(CATEGORY_B));
	}
	
    /**
     * Both stay -1 until a reply is parsed into this object.
     */
    public int primaryStatus = -1;
    public int secondaryStatus = -1;

    //	---------------------------------------------------------------
    //	helper method
	public boolean isCodeOfCategory(int code, boolean isCategoryA ) {
		boolean ret = false;
		Integer key = new Integer(code);
		if(codeCategories.containsKey(key)) {
			int val = codeCategories.get(key);
			ret = (isCategoryA && val == CATEGORY_A) ? true
					: (!isCategoryA && val == CATEGORY_B) ? true
							: false;
		}
		return ret;
	}
}
