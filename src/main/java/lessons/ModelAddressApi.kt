/*
 * Declares a Retrofit service whose suspend functions map HTTP endpoints for regions and cities,
 * prices, a mail system, media with likes, weather and lesson registration onto Kotlin calls. The
 * nested data classes are the shapes Gson reads from the JSON responses. Callers get an instance
 * from the companion's getApi, which builds the client once and stores it in a private field for
 * reuse. The mail calls carry login and password as form fields on every request instead of
 * holding a session.
 */
package lessons

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ModelAddressApi {
    @GET("kladr/region")
    suspend fun regions(): List<Region>

    @GET("kladr/city")
    suspend fun cities(@Query("region_id") region: Long? = null): List<City>

    @GET("price/{offset}/{count}")
    suspend fun price(@Path("offset") offset: Int = 0, @Path("count") count: Int = 100): List<Price>

    @FormUrlEncoded
    @POST("mail/login")
    suspend fun login(@Field("login") login: String, @Field("password") password: String): Result

    /**
     * The User is serialized as a JSON body by the Gson converter, unlike login, which posts form
     * fields.
     */
    @POST("mail/register")
    suspend fun register(@Body user: User): Result

    @FormUrlEncoded
    @POST("mail/inbox")
    suspend fun inbox(@Field("login") login: String?, @Field("password") password: String?): Messages

    @FormUrlEncoded
    @POST("mail/outbox")
    suspend fun outbox(@Field("login") login: String?, @Field("password") password: String?): Messages

    @GET("mail/users")
    suspend fun users(): List<User>

    @FormUrlEncoded
    @POST("mail/send")
    suspend fun send(
        @Field("login") login: String?,
        @Field("password") password: String?,
        @Field("to") to: String,
        @Field("title") title: String,
        @Field("message") message: String
    ): Result

    @FormUrlEncoded
    @POST("mail/delete")
    suspend fun delete(
        @Field("id") id: Int,
        @Field("login") login: String?,
        @Field("password") password: String?
    ): Result

    @GET("media/genres")
    suspend fun genres(): List<Genre>

    /**
     * This overload and the next share the media path; Kotlin picks one by argument type, so
     * movies() or movies(3) sends genre, while movies("x") sends search.
     */
    @GET("media")
    suspend fun movies(@Query("genre") genre: Int? = null): List<Movie>

    @GET("media")
    suspend fun movies(@Query("search") search: String): List<Movie>

    @GET("media/likes")
    suspend fun likes(@Query("movie") movie: Int, @Query("token") token: String = "lessons"): Likes

    @FormUrlEncoded
    @POST("media/like")
    suspend fun like(@Field("like") like: Int, @Field("movie") movie: Int, @Field("token") token: String = "lessons"): Likes

    @GET("medialibrary/discover/movie")
    suspend fun media(@Query("page") page: Int = 1): Movies

    @GET("weather/weather")
    suspend fun weather(@Query("q") query: String): Weather

    @FormUrlEncoded
    @POST("lessons/reg")
    suspend fun success(@Field("lesson") lesson: Int, @Field("computer") computer: String, @Field("student") student: String) : Result

    data class Region(
        val kladr_id: Long,
        val name_with_type: String
    )

    data class City(
        val type: String,
        val city: String
    )

    data class Price(
        val name: String,
        val cost: Float
    )

    /**
     * The error field is nullable, so callers read success for the outcome and error only when it
     * is present.
     */
    data class Result(val success: Int, val error: String?)

    data class User(
        val login: String,
        val password: String,
        val surname: String,
        val firstname: String,
        val lastname: String,
        val position: String,
        val avatar: String = ""
    )

    data class Messages(val messages: List<Message>)

    data class Message(
        val id: Int,
        val from: String,
        val name: String,
        val position: String,
        val avatar: String,
        val title: String,
        val message: String,
        val sent: String
    )

    data class Genre(
        val id: Int,
        val name: String
    )

    data class Movie(
        val id: Int,
        val name: String,
        val release_date: String,
        val vote_average: Float,
        val overview: String,
        val genres: List<String>,
        val production_countries: String
    )

    data class Likes(val likes: Int = 0, val dislikes: Int = 0, val your: Int = 0)

    class Movies(val results: List<Movie2>)

    data class Movie2(
        val id: Int,
        val title: String,
        val vote_average: Float,
        val overview: String,
        val release_date: String
    )

    /**
     * The nested Weather class shares the outer name, so code outside this class refers to it as
     * Weather.Weather.
     */
    data class Weather(
        val main: Main,
        val weather: List<Weather> = listOf(),
    ) {
        data class Main(
            val temp: Double
        )

        data class Weather(
            val description: String
        )
    }


    companion object {

        /**
         * Holds the single client; it stays null until the first getApi call builds one.
         */
        private var api: ModelAddressApi? = null

        /**
         * The instance is cached on first use, so later calls return the same client whatever
         * key they pass.
         */
        fun getApi(key: String = ""): ModelAddressApi {
            // The elvis operator returns the cached client when there is one. Otherwise the base
            // URL comes from the LESSONS_API environment variable, with a fixed fallback, and also
            // stores the new client before returning it.
            return api ?: Retrofit.Builder()
                .baseUrl(System.getenv("LESSONS_API") ?: "https://lessons.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ModelAddressApi::class.java).also { api = it }

        }
    }
}
