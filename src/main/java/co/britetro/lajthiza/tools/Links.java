/*
 * Static base addresses for product thumbnails and a placeholder logo image.
 */
package co.britetro.lajthiza.tools;

public class Links {

  /**
   * Public and non-final, so any code can reassign it.
   */
  public static String images_url = "https://shop-images.example/attachments/product_images/thumbs_250/";
  public static String ImageFake =  "http://brand-site.example/wp-content/uploads/2019/09/logo-107x75.png";

    public Links() {

    }
}
