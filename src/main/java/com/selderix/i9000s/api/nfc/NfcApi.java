/*
 * Routes contactless card operations to one of two payment kernels, chosen by an NfcCardType:
 * MasterCard goes to PayPassApi and Visa goes to PayWavApi. Most methods take a Hashtable that
 * carries the card type under "nfcCardType" along with the other inputs. They copy those values
 * into the kernel's own data objects and forward them. Both kernels and the listener are static,
 * so every NfcApi instance shares them. Each kernel is created once, by the first constructor
 * call, and given default terminal parameters. Any other card type does nothing, or returns false
 * or an empty string. This class passes itself as the kernels' callback target.
 */
package com.selderix.i9000s.api.nfc;

import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.nfc.paypass.AidData;
import com.selderix.i9000s.api.nfc.paypass.CapkData;
import com.selderix.i9000s.api.nfc.paypass.CheckCardListener;
import com.selderix.i9000s.api.nfc.paypass.PayPassApi;
import com.selderix.i9000s.api.nfc.paypass.PayPassListener;
import com.selderix.i9000s.api.nfc.paypass.TermParaData;
import com.selderix.i9000s.api.nfc.paypass.TransData;
import com.selderix.i9000s.api.nfc.paywav.PayWavApi;
import com.selderix.i9000s.api.nfc.paywav.PayWavListener;

import java.util.Hashtable;
import java.util.List;

public class NfcApi  implements CheckCardListener, PayPassListener, 
com.selderix.i9000s.api.nfc.paywav.CheckCardListener, PayWavListener {
	
	/**
	 * Static, so constructing another NfcApi replaces the listener for every existing instance as
	 * well.
	 */
	private static NfcLister mNfcLister;
	/**
	 * Working directories handed to the kernel constructors; each kernel gets its own.
	 */
	private final  static String strPayPassPath = "/sdcard/PayPass/";
	private final  static String strPayWavPath = "/sdcard/PayWav/";
	/**
	 * Both kernel fields start null and are filled only inside the constructor, so the other
	 * methods need at least one NfcApi to have been built.
	 */
	private static PayPassApi mPayPassApi = null;
	private static PayWavApi mPayWavApi = null;
	
	/**
	 * The null checks mean later constructions keep the existing kernels and their terminal
	 * parameters and only swap the listener.
	 */
	public	NfcApi(NfcLister lister){	
		
		mNfcLister = lister;
		
		if (null == mPayPassApi) {
			mPayPassApi = new PayPassApi(1, strPayPassPath);
			// A fresh TermParaData is applied straight away, so the kernel has terminal parameters
			// before any checkCard or processKernel call.
			TermParaData data1 = new TermParaData();  
	        mPayPassApi.setTermPara(data1);		 
		}
		
		if (null == mPayWavApi) {
			mPayWavApi = new PayWavApi(1, strPayWavPath);
			com.selderix.i9000s.api.nfc.paywav.TermParaData data1 = new com.selderix.i9000s.api.nfc.paywav.TermParaData();	   
			mPayWavApi.setTermPara(data1);		 
		}
		
		 
	}
	
    /**
     * Card detection results come back through the callback methods at the end of this class; for
     * other card types no call is made and no callback follows.
     */
    public void	checkCard(SelderixDeviceController.NfcCardType cardType, int timeout){
    	
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){			
			mPayPassApi.checkCard(timeout, this);
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){
			mPayWavApi.checkCard(timeout, this);			
		}
		
	}
	
	public void cancelCheckCard(SelderixDeviceController.NfcCardType cardType){
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){			
			mPayPassApi.cancelCheckCard();
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){
			mPayWavApi.cancelCheckCard();			
		}
	}
	
	/**
	 * The transaction type is fixed at 0. The four keys read without a containsKey check are
	 * always taken. The four optional keys are set only when present, so otherwise the TransData
	 * defaults stand. The TransData is built before the card type is checked, so for an unmatched
	 * type it is simply dropped.
	 */
	public void processKernel(Hashtable<String, Object> hashtable){
		
		TransData transData = new TransData();
		transData.setbTranstype(0);
		transData.setTransCurrCode((Integer) hashtable.get("TransCurrCode"));
		transData.setiAmount((Integer) hashtable.get("Amount"));
		transData.setiAountBack((Integer) hashtable.get("AountBack"));
		transData.setAccountType((Integer) hashtable.get("AccountType"));
		if(hashtable.containsKey("balanceBeforeGac")){
			transData.setBalanceBeforeGac((Integer) hashtable.get("balanceBeforeGac"));
		}
		if(hashtable.containsKey("balanceAferGac")){
			transData.setBalanceAferGac((Integer) hashtable.get("balanceAferGac"));
		}
		if(hashtable.containsKey("transCategoryCode")){
			transData.setTransCategoryCode((Integer) hashtable.get("transCategoryCode"));
		}
		if(hashtable.containsKey("transCurrExp")){
			transData.setTransCurrExp((Integer) hashtable.get("transCurrExp"));
		}
		
		// nfcCardType is read after the transaction is built; a missing key gives null, which
		// matches neither branch.
		SelderixDeviceController.NfcCardType cardType = (SelderixDeviceController.NfcCardType) hashtable.get("nfcCardType");
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){
			mPayPassApi.processPayPassKernel(transData, this);
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){
			mPayWavApi.processPayWavKernel(transData, this);
		}
	}
	
	/**
	 * Same dispatch as getTlvByTagLists. TagList is passed as a raw List straight to the kernel,
	 * and "" is returned when the card type matches neither kernel.
	 */
	public String getTlvByTagLists1(Hashtable<String, Object> hashtable){
		
		String strRet = "";
		SelderixDeviceController.NfcCardType cardType = (SelderixDeviceController.NfcCardType) hashtable.get("nfcCardType");
		
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){
			List tagList = (List) hashtable.get("TagList");
			strRet = mPayPassApi.getTlvByTagLists(tagList);
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){
			List tagList = (List) hashtable.get("TagList");
			strRet = mPayWavApi.getTlvByTagLists(tagList);
		}
		
		return strRet;
	}
	
	
	/**
	 * The returned string is whatever the selected kernel's getTlvByTagLists produces for TagList;
	 * "" when no kernel is selected.
	 */
	public String getTlvByTagLists(Hashtable<String, Object> hashtable)
    {
    	String strRet = "";
    	SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) hashtable.get("nfcCardType");
    
    	if(nfcCardType == SelderixDeviceController.NfcCardType.MasterCard){
    		List tagList = (List) hashtable.get("TagList");
    		strRet = mPayPassApi.getTlvByTagLists(tagList);
    	}else if(nfcCardType == SelderixDeviceController.NfcCardType.VisaCard){
    		List tagList = (List) hashtable.get("TagList");
    		strRet = mPayWavApi.getTlvByTagLists(tagList);
    	}		
    	return strRet;
    }
	
	public void importOnlineResp(Hashtable<String, Object> hashtable){
		
		// The cast result is unboxed to int, so a missing "onlineRes" key throws
		// NullPointerException before any kernel is called.
		int iResp = (Integer) hashtable.get("onlineRes");
		String strRespCode = (String) hashtable.get("respCode");
		String strNfcData = (String) hashtable.get("icc55");
		SelderixDeviceController.NfcCardType cardType = (SelderixDeviceController.NfcCardType) hashtable.get("nfcCardType");
		
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){
			mPayPassApi.importOnlineResp(iResp, strRespCode, strNfcData);
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){
			mPayWavApi.importOnlineResp(iResp, strRespCode, strNfcData);
		}
		
	}
	
    /**
     * Builds an AID record from the map, serialises it with formTLVFormat and sends it to the
     * kernel with mode 1. The result is the kernel's boolean, or false for any other card type.
     */
    public boolean updateAID(Hashtable<String, Object> hashtable) { 
		
		SelderixDeviceController.NfcCardType cardType = (SelderixDeviceController.NfcCardType) hashtable.get("nfcCardType");
		boolean isOk = false;
		
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){
			AidData aidData = new AidData();
			aidData.setStrApplicationIdentifier_9F06((String) hashtable.get("ApplicationIdentifier"));
			if(hashtable.containsKey("AcquirerIdentifier")){
				aidData.setStrAcquirerIdentifier_9F01((String) hashtable.get("AcquirerIdentifier"));
			}
			if(hashtable.containsKey("AdditionalTerminalCapabilities")){
				aidData.setStrAdditionalTerminalCapabilities_9F40((String) hashtable.get("AdditionalTerminalCapabilities"));
			}
			aidData.setStrApplicationVersionNumber_9F09((String) hashtable.get("ApplicationVersionNumber"));
			if(hashtable.containsKey("CardDataInputCapability")){
				aidData.setStrCardDataInputCapability_DF8117((String) hashtable.get("CardDataInputCapability"));
			}
			aidData.setStrCVMCapabilityPerCVMRequired_DF8118((String) hashtable.get("CVMCapabilityPerCVMRequired"));
			if(hashtable.containsKey("CVMCapabilityPerNoCVMRequired")){
				aidData.setStrCVMCapabilityPerNoCVMRequired_DF8119((String) hashtable.get("CVMCapabilityPerNoCVMRequired"));
			}
			aidData.setStrDefaultUDOL_DF811A((String) hashtable.get("DefaultUDOL"));
			aidData.setStrReaderContactlessFloorLimit_DF8123((String) hashtable.get("ReaderContactlessFloorLimit"));
			aidData.setStrNoOnDeviceCVM_DF8124((String) hashtable.get("NoOnDeviceCVM"));
			// If OnDeviceCVM is absent, NoOnDeviceCVM must be present and fit in an int, otherwise
			// parseInt throws. For example, "000000010000" gives 10000 + 20000 = 30000, written as
			// "000000030000".
			if(hashtable.containsKey("OnDeviceCVM")){
				aidData.setStrOnDeviceCVM_DF8125((String) hashtable.get("OnDeviceCVM"));
			}else{
				// default: the no on-device CVM limit plus 20000, as 12 digits
				aidData.setStrOnDeviceCVM_DF8125(String.format("%012d",
						Integer.valueOf(Integer.parseInt(aidData.getStrNoOnDeviceCVM_DF8124()) + 20000)));
			}
			aidData.setStrReaderCVMRequiredLimit_DF8126((String) hashtable.get("ReaderCVMRequiredLimit"));
			aidData.setStrTerminalActionCodesOnLine_DF8122((String) hashtable.get("TerminalActionCodesOnLine"));
			aidData.setStrTerminalActionCodesDenial_DF8121((String) hashtable.get("TerminalActionCodesDenial"));
			aidData.setStrTerminalActionCodesDefault_DF8120((String) hashtable.get("TerminalActionCodesDefault"));
			aidData.setStrTerminalRiskManagement_9F1D((String) hashtable.get("TerminalRiskManagement"));
			// Mode 1 sends the serialised record, while clearAID calls the same method with mode 3
			// and null data.
			isOk = mPayPassApi.updateAID(1, aidData.formTLVFormat());
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){
			// Unlike the MasterCard branch, every Visa key is read without a containsKey check; an
			// absent key passes null to its setter.
			com.selderix.i9000s.api.nfc.paywav.AidData  payWaveAidData = new com.selderix.i9000s.api.nfc.paywav.AidData(); 
			payWaveAidData.setStrApplicationIdentifier_9F06((String) hashtable.get("ApplicationIdentifier"));   
		    payWaveAidData.setStrTerminalTransactionQualifiers_9F66((String) hashtable.get("TerminalTransactionQualifiers"));
		    payWaveAidData.setStrTransactionLimit_9F92810D((String) hashtable.get("TransactionLimit"));
		    payWaveAidData.setStrFloorLimit_9F92810F((String) hashtable.get("FloorLimit"));
		    payWaveAidData.setStrCvmRequiredLimit_9F92810E((String) hashtable.get("CvmRequiredLimit"));
		    payWaveAidData.setStrLimitSwitch_9F92810A((String) hashtable.get("LimitSwitch"));
		    payWaveAidData.setStrEmvTerminalFloorLimit_9F1B((String) hashtable.get("EmvTerminalFloorLimit"));
			isOk = mPayWavApi.updateAID(1, payWaveAidData.formTLVFormat());
		}
		
		return isOk;
	}
  
    /**
     * Mode 3 with null data is the only payload sent; unmatched card types return false without
     * touching a kernel.
     */
    public boolean clearAID(SelderixDeviceController.NfcCardType cardType) {    	
	
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){
			return mPayPassApi.updateAID(3,null);
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){			
			return mPayWavApi.updateAID(3, null);
		}
		
		return false;
	}
   
    /**
     * Only Rid, Index, Mode and Exp are copied. The two kernels' CapkData setters carry different
     * tag suffixes for Index, Mode and Exp, so the same map keys land under different tags per
     * kernel.
     */
    public boolean updateCAPK(Hashtable<String, Object> hashtable) {    	
	
		SelderixDeviceController.NfcCardType cardType = (SelderixDeviceController.NfcCardType) hashtable.get("nfcCardType");
		
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){
			CapkData capkData = new CapkData();
			capkData.setStrRid_9F06((String) hashtable.get("Rid"));
			capkData.setStrIndex_DF33((String) hashtable.get("Index"));
			capkData.setStrMode_DF34((String) hashtable.get("Mode"));
			capkData.setStrExp_DF35((String) hashtable.get("Exp"));
			return mPayPassApi.updateCAPK(1,capkData.formTLVFormat());
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){			
			
			com.selderix.i9000s.api.nfc.paywav.CapkData  payWaveCapkData = new com.selderix.i9000s.api.nfc.paywav.CapkData(); 
			payWaveCapkData.setStrRid_9F06((String) hashtable.get("Rid"));   
			payWaveCapkData.setStrIndex_DF32((String) hashtable.get("Index"));
			payWaveCapkData.setStrMode_DF33((String) hashtable.get("Mode"));
			payWaveCapkData.setStrExp_DF34((String) hashtable.get("Exp"));
			
			// Mode 1 uploads the serialised key record, mirroring updateAID.
			return mPayWavApi.updateCAPK(1, (payWaveCapkData.formTLVFormat()));		
		}
		
		return false;
	}
  
	/**
	 * Sends mode 3 with null data, as clearAID does for AIDs; returns false for unmatched card
	 * types.
	 */
	public boolean clearCAPK(SelderixDeviceController.NfcCardType cardType) {    	
	
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){
			return mPayPassApi.updateCAPK(3,null);
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){			
			return mPayWavApi.updateCAPK(3, null);
		}
		
		return false;
	}
	
	/**
	 * The "pin" string is forwarded unchanged to the selected kernel; the result is false when the
	 * card type matches neither kernel.
	 */
	public  boolean importPin(Hashtable<String, Object> hashtable){
		
		SelderixDeviceController.NfcCardType cardType = (SelderixDeviceController.NfcCardType) hashtable.get("nfcCardType");
		boolean isOk = false;
		
		if(cardType == SelderixDeviceController.NfcCardType.MasterCard){			
			String strPin = (String) hashtable.get("pin");
			isOk = mPayPassApi.importPin(strPin);
		}else if(cardType == SelderixDeviceController.NfcCardType.VisaCard){
			String strPin = (String) hashtable.get("pin");
			isOk = mPayWavApi.importPin(strPin);
		}
		
		return isOk;
		
	}
	
    /**
     * Every callback in this class has an empty body, so card-found, timeout, error,
     * online-request, result and PIN-request events from either kernel have no effect here.
     */
    @Override
	public void onFindRFCard() {		
	}

	@Override
	public void onCanceled() {
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onError(int i, String s) {
	}

	@Override
	public void onRequestOnlineNfc(byte[] bytes, byte[] bytes1) {
	}

	/**
	 * PayPass callbacks carry an Nfc suffix and PayWav ones a Wav suffix, which lets one class
	 * implement both kernels' listener interfaces without signature clashes.
	 */
	@Override
	public void onTransResultNfc(byte b, byte []bytes1, int i, byte[] bytes2) {
	}

	@Override
	public void onErrorInforNfc(int i, String s) {
	}

	@Override
	public void requestTipsConfirmNfc(String s) {
	}

	@Override
	public void requestImportPinNfc(int iMaxPinLen, int iMinPinLen, String pan) {
	}

	/**
	 * From here on the methods belong to the PayWav CheckCardListener and PayWavListener,
	 * registered through checkCard and processKernel for Visa cards.
	 */
	@Override
	public void onFindRFCardWav() {
	}

	@Override
	public void onCanceledWav() {
	}

	@Override
	public void onTimeoutWav() {
	}

	@Override
	public void onErrorWav(int i, String s) {
	}

	@Override
	public void onRequestOnlineWav(byte[] bytes) {
	}

	@Override
	public void onTransResultWav(byte i) {
	}

	@Override
	public void onErrorInforWav(int i, String s) {
	}

	@Override
	public void requestTipsConfirmWav(String s) {
	}

	/**
	 * Called by the PayWav kernel with the PIN length bounds and PAN; no PIN is supplied from
	 * here, since importPin is a separate call.
	 */
	@Override
	public void requestImportPinWav(int iMaxPinLen, int iMinPinLen, String pan) {
	}

}
