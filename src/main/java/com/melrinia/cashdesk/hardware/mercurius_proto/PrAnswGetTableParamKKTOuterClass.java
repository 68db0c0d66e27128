package com.melrinia.cashdesk.hardware.mercurius_proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class PrAnswGetTableParamKKTOuterClass {
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.Descriptor internal_static_PrAnswGetTableParamKKT_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_PrAnswGetTableParamKKT_fieldAccessorTable;

  // Builds the file descriptor from the serialized proto definition.
  static {
    String[] descriptorData = {"\n\u001cPrAnswGetTableParamKKT.proto\u001a\u0017GeneralStructures.proto\"\u00f2\u0007\n\u0016PrAnswGetTableParamKKT\u0012\u0011\n\tRequestID\u0018\u0001 \u0002(\r\u0012\u0017\n\u0003Err\u0018\u0002 \u0002(\u000b2\n.PrError_T\u0012\u0017\n\u000fKKTSerialNumber\u0018\u0003 \u0002(\t\u0012\r\n\u0005Model\u0018\u0004 \u0002(\t\u0012\u0017\n\u000fFirmwareVersion\u0018\u0005 \u0002(\t\u0012#\n\fFirmwareDate\u0018\u0006 \u0002(\u000b2\r.PrDateTime_T\u0012\u001e\n\u0007KKTDate\u0018\u0007 \u0002(\u000b2\r.PrDateTime_T\u0012\u0016\n\u000eFNSerialNumber\u0018\b \u0002(\t\u0012\u000b\n\u0003Cpl\u0018\t \u0002(\t\u0012\u0013\n\u000bMaxGoodsSum\u0018\n \u0002(\u0004\u0012\u0013\n\u000bMaxCheckSum\u0018\u000b \u0002(\u0004\u0012\u0013\n\u000bMaxGoodsQty\u0018\f \u0002(\u0004\u0012\u000e\n\u0006Fiscal\u0018\r \u0002(\b\u0012\u0011\n\tKKTNumber\u0018\u000e \u0001(\t\u0012\u0014\n\fFFDVersionFN\u0018\u000f \u0001(\t\u0012\u0015\n\rFFDVersionKKT\u0018\u0010 \u0001(\t\u0012\u0017\n\u000fFFDVersionTotal\u0018\u0011 \u0001(\t\u0012\u0016\n\u000eDocumentNumber\u0018\u0012 \u0001(\r\u0012\u000e\n\u0006Reason\u0018\u0013 \u0001(\r\u0012\u0011\n\tKKTReason\u0018\u0014 \u0001(\r\u0012\u001f\n\bDateTime\u0018\u0015 \u0001(\u000b2\r.PrDateTime_T\u0012\u0018\n\u0010OrganizationName\u0018\u0016 \u0001(\t\u0012\u0017\n\u000fOrganizationINN\u0018\u0017 \u0001(\t\u0012\u0015\n\rAddressSettle\u0018\u0018 \u0001(\t\u0012\u0013\n\u000bPlaceSettle\u0018\u0019 \u0001(\t\u0012\u0012\n\nTaxVariant\u0018\u001a \u0001(\t\u0012\u0013\n\u000bOfflineMode\u0018\u001b \u0001(\b\u0012\u0016\n\u000eDataEncryption\u0018\u001c \u0001(\b\u0012\u0013\n\u000bServiceSign\u0018\u001d \u0001(\b\u0012\u001a\n\u0012SaleExcisableGoods\u0018\u001e \u0001(\b\u0012\u0016\n\u000eSignOfGambling\u0018\u001f \u0001(\b\u0012\u0015\n\rSignOfLottery\u0018  \u0001(\b\u0012\u0013\n\u000bSignOfAgent\u0018! \u0001(\t\u0012\u000f\n\u0007BSOSing\u0018\" \u0001(\b\u0012\u0016\n\u000eCalcOnlineSign\u0018# \u0001(\b\u0012\u0018\n\u0010PrinterAutomatic\u0018$ \u0001(\b\u0012\u0015\n\rAutomaticMode\u0018% \u0001(\b\u0012\u0017\n\u000fAutomaticNumber\u0018& \u0001(\t\u0012\u001b\n\u0013OFDOrganizationName\u0018' \u0001(\t\u0012\u000e\n\u0006OFDINN\u0018( \u0001(\t\u0012\u000e\n\u0006OFDURL\u0018) \u0001(\t\u0012\u000f\n\u0007OFDPort\u0018* \u0001(\r\u0012\u0012\n\nFNSWebSite\u0018+ \u0001(\t\u0012\u0013\n\u000bSenderEmail\u0018, \u0001(\tB-\n+com.bifit.cashdesk.hardware.mercurius_proto"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      @java.lang.Override
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
        PrAnswGetTableParamKKTOuterClass.descriptor = descriptor;
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[]{GeneralStructures.getDescriptor()}, assigner);
    internal_static_PrAnswGetTableParamKKT_descriptor =
        getDescriptor().getMessageTypes().get(0);
    internal_static_PrAnswGetTableParamKKT_fieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(internal_static_PrAnswGetTableParamKKT_descriptor,
        new String[]{"RequestID", "Err", "KKTSerialNumber", "Model",
            "FirmwareVersion", "FirmwareDate", "KKTDate", "FNSerialNumber",
            "Cpl", "MaxGoodsSum", "MaxCheckSum", "MaxGoodsQty",
            "Fiscal", "KKTNumber", "FFDVersionFN", "FFDVersionKKT",
            "FFDVersionTotal", "DocumentNumber", "Reason", "KKTReason",
            "DateTime", "OrganizationName", "OrganizationINN", "AddressSettle",
            "PlaceSettle", "TaxVariant", "OfflineMode", "DataEncryption",
            "ServiceSign", "SaleExcisableGoods", "SignOfGambling", "SignOfLottery",
            "SignOfAgent", "BSOSing", "CalcOnlineSign", "PrinterAutomatic",
            "AutomaticMode", "AutomaticNumber", "OFDOrganizationName", "OFDINN",
            "OFDURL", "OFDPort", "FNSWebSite", "SenderEmail"});
    GeneralStructures.getDescriptor();
  }

  private PrAnswGetTableParamKKTOuterClass() {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code PrAnswGetTableParamKKT}
   */
  public static final class PrAnswGetTableParamKKT extends GeneratedMessageV3 implements
      PrAnswGetTableParamKKTOrBuilder {
    public static final int ADDRESSSETTLE_FIELD_NUMBER = 24;
    public static final int AUTOMATICMODE_FIELD_NUMBER = 37;
    public static final int AUTOMATICNUMBER_FIELD_NUMBER = 38;
    public static final int BSOSING_FIELD_NUMBER = 34;
    public static final int CALCONLINESIGN_FIELD_NUMBER = 35;
    public static final int CPL_FIELD_NUMBER = 9;
    public static final int DATAENCRYPTION_FIELD_NUMBER = 28;
    public static final int DATETIME_FIELD_NUMBER = 21;
    public static final int DOCUMENTNUMBER_FIELD_NUMBER = 18;
    public static final int ERR_FIELD_NUMBER = 2;
    public static final int FFDVERSIONFN_FIELD_NUMBER = 15;
    public static final int FFDVERSIONKKT_FIELD_NUMBER = 16;
    public static final int FFDVERSIONTOTAL_FIELD_NUMBER = 17;
    public static final int FIRMWAREDATE_FIELD_NUMBER = 6;
    public static final int FIRMWAREVERSION_FIELD_NUMBER = 5;
    public static final int FISCAL_FIELD_NUMBER = 13;
    public static final int FNSERIALNUMBER_FIELD_NUMBER = 8;
    public static final int FNSWEBSITE_FIELD_NUMBER = 43;
    public static final int KKTDATE_FIELD_NUMBER = 7;
    public static final int KKTNUMBER_FIELD_NUMBER = 14;
    public static final int KKTREASON_FIELD_NUMBER = 20;
    public static final int KKTSERIALNUMBER_FIELD_NUMBER = 3;
    public static final int MAXCHECKSUM_FIELD_NUMBER = 11;
    public static final int MAXGOODSQTY_FIELD_NUMBER = 12;
    public static final int MAXGOODSSUM_FIELD_NUMBER = 10;
    public static final int MODEL_FIELD_NUMBER = 4;
    public static final int OFDINN_FIELD_NUMBER = 40;
    public static final int OFDORGANIZATIONNAME_FIELD_NUMBER = 39;
    public static final int OFDPORT_FIELD_NUMBER = 42;
    public static final int OFDURL_FIELD_NUMBER = 41;
    public static final int OFFLINEMODE_FIELD_NUMBER = 27;
    public static final int ORGANIZATIONINN_FIELD_NUMBER = 23;
    public static final int ORGANIZATIONNAME_FIELD_NUMBER = 22;
    public static final int PLACESETTLE_FIELD_NUMBER = 25;
    public static final int PRINTERAUTOMATIC_FIELD_NUMBER = 36;
    public static final int REASON_FIELD_NUMBER = 19;
    public static final int REQUESTID_FIELD_NUMBER = 1;
    public static final int SALEEXCISABLEGOODS_FIELD_NUMBER = 30;
    public static final int SENDEREMAIL_FIELD_NUMBER = 44;
    public static final int SERVICESIGN_FIELD_NUMBER = 29;
    public static final int SIGNOFAGENT_FIELD_NUMBER = 33;
    public static final int SIGNOFGAMBLING_FIELD_NUMBER = 31;
    public static final int SIGNOFLOTTERY_FIELD_NUMBER = 32;
    public static final int TAXVARIANT_FIELD_NUMBER = 26;
    private static final long serialVersionUID = 0L;
    private static final PrAnswGetTableParamKKT DEFAULT_INSTANCE = new PrAnswGetTableParamKKT();

    @java.lang.Deprecated public static final Parser<PrAnswGetTableParamKKT>
        PARSER = new AbstractParser<PrAnswGetTableParamKKT>() {
      @java.lang.Override
      public PrAnswGetTableParamKKT parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PrAnswGetTableParamKKT(input, extensionRegistry);
      }
    };

    private byte memoizedIsInitialized = -1;
    private volatile Object kKTSerialNumber_;
    private volatile Object model_;
    private volatile Object firmwareVersion_;
    private volatile Object fNSerialNumber_;
    private volatile Object cpl_;
    private volatile Object kKTNumber_;
    private volatile Object fFDVersionFN_;
    private volatile Object fFDVersionKKT_;
    private volatile Object fFDVersionTotal_;
    private volatile Object organizationName_;
    private volatile Object organizationINN_;
    private volatile Object addressSettle_;
    private volatile Object placeSettle_;
    private volatile Object taxVariant_;
    private volatile Object signOfAgent_;
    private volatile Object automaticNumber_;
    private volatile Object oFDOrganizationName_;
    private volatile Object oFDINN_;
    private volatile Object oFDURL_;
    private volatile Object fNSWebSite_;
    private volatile Object senderEmail_;
    private int bitField1_;
    private int oFDPort_;
    private boolean automaticMode_;
    private boolean printerAutomatic_;
    private boolean calcOnlineSign_;
    private boolean bSOSing_;
    private int bitField0_;
    private boolean signOfLottery_;
    private boolean signOfGambling_;
    private boolean saleExcisableGoods_;
    private boolean serviceSign_;
    private boolean dataEncryption_;
    private boolean offlineMode_;
    private GeneralStructures.PrDateTime_T dateTime_;
    private int kKTReason_;
    private int reason_;
    private int documentNumber_;
    private boolean fiscal_;
    private long maxGoodsQty_;
    private long maxCheckSum_;
    private long maxGoodsSum_;
    private GeneralStructures.PrDateTime_T kKTDate_;
    private GeneralStructures.PrDateTime_T firmwareDate_;
    private GeneralStructures.PrError_T err_;
    private int requestID_;

    private PrAnswGetTableParamKKT(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private PrAnswGetTableParamKKT() {
      kKTSerialNumber_ = "";
      model_ = "";
      firmwareVersion_ = "";
      fNSerialNumber_ = "";
      cpl_ = "";
      kKTNumber_ = "";
      fFDVersionFN_ = "";
      fFDVersionKKT_ = "";
      fFDVersionTotal_ = "";
      organizationName_ = "";
      organizationINN_ = "";
      addressSettle_ = "";
      placeSettle_ = "";
      taxVariant_ = "";
      signOfAgent_ = "";
      automaticNumber_ = "";
      oFDOrganizationName_ = "";
      oFDINN_ = "";
      oFDURL_ = "";
      fNSWebSite_ = "";
      senderEmail_ = "";
    }

    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
  }
}
