package pay.clientZfb;

/**
 * The company a pay client is set up for (PayCreater.PayBuilder.setCompany).
 */
public class CompanyInfo {
    public enum Company {
        duia
    }
}
