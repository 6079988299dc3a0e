/*
 * Groups five dialog strings; empty() returns one with every field blank.
 */
package id

class DialogTexts(
    val title:String,
    val text:String,
    val title2:String,
    val text2:String,
    val buttonText:String,
){
    companion object{
        fun empty():DialogTexts{
            return DialogTexts("","","","","")
        }
    }
}
