/*
 * A Retrofit service interface that declares the shop's HTTP endpoints, each method returning a
 * Call that the caller runs. Most requests that send data are form-encoded fields, order creation
 * sends a JSON body, and address edits and deletes put the id in the URL path. Responses are
 * turned into the model classes named in each Call type.
 */
package co.britetro.lajthiza.rest;

import co.britetro.lajthiza.model.Complain;
import co.britetro.lajthiza.model.ComplainResponse;
import co.britetro.lajthiza.model.EquipmentApply;
import co.britetro.lajthiza.model.LoginResponse;
import co.britetro.lajthiza.model.Model_Get_Address;
import co.britetro.lajthiza.model.Model_Make_Order;
import co.britetro.lajthiza.model.Model_Order;
import co.britetro.lajthiza.model.Model_Response_Message_Error;
import co.britetro.lajthiza.model.Model_delete_Adress;
import co.britetro.lajthiza.model.ProductsResponse;
import co.britetro.lajthiza.model.RegisterResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface API {


    /**
     * Every relative path below is resolved against this base, so it must end with a slash.
     */
    String BASE_URL = "https://shop-api.example/api/";

    /**
     * Sends the device's mobile_uuid along with the email and password.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("email") String email,
                              @Field("password") String password,
                              @Field("mobile_uuid") String mobile_uuid);


    /**
     * The GET endpoints take no parameters, so any user identification must be added outside this
     * interface.
     */
    @GET("get_products")
    Call<ProductsResponse> get_all_products();

    @GET("get_current_user_address")
    Call<Model_Get_Address> get_current_user_address();

    @GET("get_current_user_orders")
    Call<Model_Order> get_current_user_orders();

    @GET("get_current_user_complains")
    Call<Complain> get_current_user_complains();

    @GET("get_current_user_equipments")
    Call<EquipmentApply> get_current_user_equipments();



    @FormUrlEncoded
    @POST("add_new_address")
    Call<Model_delete_Adress> post_add_useraddress(
            @Field("city") String city,
            @Field("street") String street,
            @Field("apartment") String apartment,
            @Field("cap") String cap,
            @Field("comment") String comment,
            @Field("long") String Long,
            @Field("lat") String lat
    );



    /**
     * The id is placed into the path segment, and the remaining fields go in the form body as for
     * adding an address.
     */
    @FormUrlEncoded
    @POST("edit_address/{id}")
    Call<Model_delete_Adress> modify_address(
            @Path("id") String id,
            @Field("city") String city,
            @Field("street") String street,
            @Field("apartment") String apartment,
            @Field("cap") String cap,
            @Field("comment") String comment,
            @Field("long") String Long,
            @Field("lat") String lat
    );



    /**
     * A POST with neither form fields nor a body; the target address comes only from the id in the
     * path.
     */
    @POST("delete_address/{id}")
    Call<Model_delete_Adress> post_Delete_useraddress(
            @Path("id") String id
    );




    /**
     * Unlike the other POST calls, this one is not form-encoded: Gson serializes the
     * Model_Make_Order object into the JSON request body.
     */
    @Headers("Content-Type: application/json")
    @POST("make_order")
    Call<Model_Response_Message_Error> make_new_order(@Body Model_Make_Order modelMakeOrder);



    /**
     * Registration sends the same mobile_uuid as login, plus a platform field.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterResponse> register(
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("phone_number") String phone_number,
            @Field("mobile_uuid") String mobile_uuid,
            @Field("platform") String platform
    );


    @FormUrlEncoded
    @POST("complain")
    Call<ComplainResponse> complain(
            @Field("suggestion") String suggestion
    );


    /**
     * Shares the ComplainResponse result type with complain.
     */
    @FormUrlEncoded
    @POST("request_equipments")
    Call<ComplainResponse> request_equipments(
            @Field("name") String name,
            @Field("nipt") String nipt,
            @Field("city") String city,
            @Field("email") String email,
            @Field("phone_number") String phone_number,
            @Field("shenim") String shenim,
            @Field("adreess") String adreess,
            @Field("perfaqesues") String perfaqesues,
            @Field("nr_persona") String nr_persona

    );



}
