/*
 * Holds the default company configuration, fixed once when the class loads.
 */
package unnamed;

import com.privenex.porting.B2BConfig;

public abstract class CompanyConstants {
   public static final B2BConfig.COMPANY_LIST defaultCompany;

   static {
      defaultCompany = B2BConfig.COMPANY_LIST.LANRILOR_OFFICE;
   }
}
